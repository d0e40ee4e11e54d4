/*
 * Drives the app end to end with no asserts; it only prints what MainActivity shows, so it is a
 * smoke run to read by eye, not a check. Robolectric records started activities instead of
 * launching them, so each screen is built by hand from the intent the previous one started.
 */
package com.braririx.weatherforcast.livelocation.weather;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braririx.weatherforcast.livelocation.weather.Activities.LoaderActivity;
import com.braririx.weatherforcast.livelocation.weather.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app the way a user does, with Robolectric as the device: LoaderActivity, Start,
 * a location fix for LoadingSign, then prints what MainActivity shows. The forecast comes from
 * the stand-in of stubs/ on loopback. Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class StartApp {

    @Test
    public void run() throws Exception {
        // Called inside the test rather than from a @Before method. It resets statics and points
        // the app's clients at the local servers.
        TestSupport.setUp();
        // Robolectric treats permissions as denied until granted, so both location permissions are
        // granted before any screen asks.
        TestSupport.grantLocation();
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();
        loader.findViewById(R.id.btn_start_loader).performClick();
        // Pops the intent the click started and builds LoadingSign from it, so the screen gets the
        // same extras it would on a device.
        LoadingSign loadingSign = Robolectric.buildActivity(LoadingSign.class, shadowOf(loader).getNextStartedActivity()).setup().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Coordinates can be chosen with -Dlat and -Dlon; London is the default.
        fix.setLatitude(Double.parseDouble(System.getProperty("lat", "51.5074")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lon", "-0.1278")));
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) loadingSign.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idles the looper repeatedly so the forecast answer is delivered. It stops once
        // LoadingSign has started its next screen, or fails after ten seconds.
        TestSupport.waitFor(() -> shadowOf(loadingSign).peekNextStartedActivity() != null);

        Intent next = shadowOf(loadingSign).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs work still queued after setup, such as list updates, before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + texts(main.findViewById(R.id.tv_main_area_name)));
        System.out.println("now: " + texts(main.findViewById(R.id.tv_main_current_temperature)) + texts(main.findViewById(R.id.tv_main_current_summary)));
        RecyclerView days = main.findViewById(R.id.rv_main_seven_days);
        // Only rows the RecyclerView has laid out are children, which is why the class asks for an
        // 800dp tall screen in its qualifiers.
        for (int row = 0; row < days.getChildCount(); row++) {
            System.out.println("  " + texts(days.getChildAt(row)));
        }
    }

    /**
     * Joins the text of every TextView under the view, depth first, each followed by two spaces. A
     * null view, or one that is neither TextView nor ViewGroup, gives an empty string because the
     * loop condition fails at once.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "  ";
        }
        StringBuilder line = new StringBuilder();
        for (int child = 0; view instanceof ViewGroup && child < ((ViewGroup) view).getChildCount(); child++) {
            line.append(texts(((ViewGroup) view).getChildAt(child)));
        }
        return line.toString();
    }
}
