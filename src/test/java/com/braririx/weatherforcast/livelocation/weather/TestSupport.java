/*
 * Helpers shared by the Robolectric tests. setUp goes first in each test, before any screen is
 * built, so the servers exist and the app's static singletons start fresh. The other helpers grant
 * location permission, idle the main looper until a condition holds, and drive LoadingSign through
 * a forecast load for a saved place. field and clearStatic reach private fields by reflection.
 */
package com.braririx.weatherforcast.livelocation.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.braririx.weatherforcast.livelocation.weather.Activities.MainActivity;
import com.braririx.weatherforcast.livelocation.weather.Internet.InternetChangeReceiver;
import com.braririx.weatherforcast.livelocation.weather.Reusables.XmlSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ForecastServer;
import standin.GeocodeServer;

/**
 * Starts the stand-in servers once and points the app at them; clears the static state that one
 * test would otherwise hand to the next (in the app there is one process per run).
 */
public final class TestSupport {
    /**
     * Static, so both servers live for the whole JVM run and are shared by every test class; their
     * URLs stay the same between tests.
     */
    static ForecastServer forecastServer;
    static GeocodeServer geocodeServer;

    public static void setUp() throws IOException, ReflectiveOperationException {
        // Only the first call starts servers. Both are created together, so checking one covers
        // both.
        if (forecastServer == null) {
            forecastServer = new ForecastServer();
            geocodeServer = new GeocodeServer();
        }
        // The app's clients take their base URLs from these properties.
        System.setProperty("darksky.url", forecastServer.getBaseUrl());
        System.setProperty("opencage.url", geocodeServer.getBaseUrl());
        // Without remoteconfig.file the Remote Config fetch fails, so each test starts from
        // defaults unless it sets the property itself.
        System.clearProperty("remoteconfig.file");
        // Dropping the singleton also drops its fetched values, defaults and last fetch time.
        clearStatic(FirebaseRemoteConfig.class, "instance");
        ((List<?>) field(InternetChangeReceiver.class, "watcherList").get(ABTApplication.getInternetChangeReceiver())).clear();
        clearStatic(XmlSettings.class, "instance");
        // A new XmlSettings is created right after the old one is cleared, so ABTApplication holds
        // the fresh instance and not one from a previous test.
        ABTApplication.xmlSettings = XmlSettings.getInstance(RuntimeEnvironment.getApplication());
        // The remaining statics are nulled or zeroed so nothing an earlier test stored carries
        // over.
        ABTApplication.abtDatabaseHelper = null;
        LoadAds.instance = null;
        MainActivity.counter = 0;
        GlobalData.title = null;
        GlobalData.body = null;
        GlobalData.data = null;
    }

    static Field field(Class<?> owner, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared by owner itself, not inherited ones; a wrong
        // name throws NoSuchFieldException.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static void clearStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        // A null target works only for static fields; on an instance field this throws
        // NullPointerException.
        field(owner, name).set(null, null);
    }

    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Runs the main looper until the condition holds; network answers arrive on it.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline on the wall clock. The condition is tested before any idling, so one
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives answers from other threads, such as the local servers, time to
            // arrive before the next idle.
            Thread.sleep(10);
        }
    }

    /**
     * Saves a place as the selected location and lets LoadingSign load its forecast.
     */
    public static LoadingSign loadForecast(String title, String lat, String lon) throws InterruptedException {
        grantLocation();
        // Saved before LoadingSign is built, so the place is already the selected location when
        // the screen starts.
        ABTApplication.getDatabaseInstance(RuntimeEnvironment.getApplication()).saveSelectedLocation(title, lat, lon);
        ActivityController<LoadingSign> controller = Robolectric.buildActivity(LoadingSign.class).setup();
        LoadingSign loadingSign = controller.get();
        // Returns once LoadingSign has started its next screen; peek leaves that intent for the
        // caller to take.
        waitFor(() -> shadowOf(loadingSign).peekNextStartedActivity() != null);
        return loadingSign;
    }
}
