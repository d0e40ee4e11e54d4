/*
 * Runs the loading screen and its request manager against the test forecast server and checks
 * where the screen goes next. When a forecast arrives it moves on to MainActivity with the
 * response cached; when the request fails it starts nothing. A selected location saved in the
 * database is used when present. With none, the screen waits for a network and a location fix, and
 * the area is then named "Current Location". The last test calls the Retrofit API interface
 * directly to check that the full-forecast request succeeds.
 */
package com.braririx.weatherforcast.livelocation.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.braririx.weatherforcast.livelocation.weather.Activities.MainActivity;
import com.braririx.weatherforcast.livelocation.weather.Internet.IDarkSky;
import com.braririx.weatherforcast.livelocation.weather.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.braririx.weatherforcast.livelocation.weather.Models.HourlyData;
import com.braririx.weatherforcast.livelocation.weather.Reusables.IRequestListener;
import com.braririx.weatherforcast.livelocation.weather.Reusables.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingSignTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void selectedLocationForecastOpensMainActivityInTheChosenUnits() throws Exception {
        // commit writes synchronously, so the "us" unit set that XmlSettings.getSelectedUnitSet
        // reads is in place before the request is made.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("unit_set", "us").commit();

        // Loads the forecast for Cairo as the selected location and returns the loading screen
        // that did it.
        LoadingSign loadingSign = TestSupport.loadForecast("Cairo", "30.0444", "31.2357");

        assertEquals(MainActivity.class.getName(), shadowOf(loadingSign).getNextStartedActivity().getComponent().getClassName());
        DarkSkyResponseHourlyDailyAndDayOnly response = ABTApplication.getRequestManager().getDarkSkyResponseHourlyDailyAndDayOnly();
        assertEquals("Cairo", ABTApplication.getRequestManager().getLastArea());
        // The response holds 48 hourly and 8 daily entries.
        assertEquals(48, response.getHourly().getData().size());
        assertEquals(8, response.getDaily().getData().size());
        HourlyData first = response.getHourly().getData().get(0);
        // Hour times are epoch seconds on whole hours, so each leaves a remainder of 0 modulo
        // 3600.
        assertEquals(0, first.getTime() % 3600);
        // Cairo in degrees Fahrenheit, never as cold as Celsius figures would be there
        assertTrue(first.getTemperature() > 35);
    }

    @Test
    public void failedRequestKeepsTheLoadingScreen() throws Exception {
        TestSupport.grantLocation();
        // "north" is not a latitude, so the request for this place cannot succeed.
        ABTApplication.getDatabaseInstance(RuntimeEnvironment.getApplication()).saveSelectedLocation("Nowhere", "north", "0");
        // A one-element array lets the anonymous listener set a flag that the lambda below reads;
        // a plain local boolean could not be assigned from inside the listener.
        boolean[] failed = {false};
        // a listener waiting beside the screen's own shows when the answer has come
        ABTApplication.getRequestManager().addListener(new IRequestListener() {
            public void onDarkSkyResponseAllSuccess() {
            }

            public void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly response) {
            }

            public void onDarkSkyResponseAllFailure() {
            }

            public void onDarkSkyResponseHourlyDailyAndDayOnlyFailure() {
                failed[0] = true;
            }
        });
        LoadingSign loadingSign = Robolectric.buildActivity(LoadingSign.class).setup().get();
        // Blocks until the failure callback has run, so the check below is not made while the
        // request is still in flight.
        TestSupport.waitFor(() -> failed[0]);

        assertNull(shadowOf(loadingSign).getNextStartedActivity());
    }

    @Test
    public void withNoSavedPlaceTheLocationFixIsLoadedAndRetriedOnReconnect() throws Exception {
        TestSupport.grantLocation();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Offline at start, the screen cannot request yet and sets FLAG_NEED_TO_REQUEST_DATA.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoadingSign loadingSign = Robolectric.buildActivity(LoadingSign.class).setup().get();
        assertTrue(loadingSign.FLAG_NEED_TO_REQUEST_DATA);

        shadowOf(cm).setActiveNetworkInfo(network);
        // Restoring the network and sending the connectivity broadcast triggers the retry; idling
        // lets the receiver run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A GPS fix stamped with the current time, fed to the screen's location request.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.3293);
        fix.setLongitude(18.0686);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) loadingSign.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
        // Waits until the screen has started its next activity, meaning the forecast came back.
        TestSupport.waitFor(() -> shadowOf(loadingSign).peekNextStartedActivity() != null);

        // The flag is cleared once the data has been requested.
        assertFalse(loadingSign.FLAG_NEED_TO_REQUEST_DATA);
        assertEquals("Current Location", ABTApplication.getRequestManager().getLastArea());
        assertEquals(MainActivity.class.getName(), shadowOf(loadingSign).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allForecastDataIsRequestedForALocation() throws Exception {
        RequestManager requestManager = ABTApplication.getRequestManager();
        requestManager.initRetrofitDarkSkyAPI();
        // The Retrofit service is private to RequestManager, so it is read by reflection after
        // initRetrofitDarkSkyAPI has created it.
        IDarkSky darkSky = (IDarkSky) TestSupport.field(RequestManager.class, "darkSky").get(requestManager);
        // execute runs the call synchronously on the test thread and returns the HTTP response.
        assertTrue(darkSky.requestAllForecastData(TestSupport.forecastServer.getBaseUrl(), "30.0444,31.2357").execute().isSuccessful());
    }
}
