/*
 * Drives the start screen under Robolectric, with location granted in setUp, and checks the
 * branches it takes at launch or on a click. These cover the network check on Start, copying
 * notification extras into GlobalData, opening the privacy policy, asking for location permission,
 * location settings and Wi-Fi, and the app update dialog. Update behaviour is steered by writing
 * remote config values to a temporary JSON file named by the "remoteconfig.file" system property
 * before launch. launch() idles the main looper so work posted during start-up, such as dialogs,
 * has run before the assertions.
 */
package com.braririx.weatherforcast.livelocation.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.braririx.weatherforcast.livelocation.weather.Activities.LoaderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoaderActivityTest {
    /**
     * Holds the remote config files; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        TestSupport.grantLocation();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds, starts and resumes the activity, then drains the main looper so posted start-up work
     * has finished.
     */
    private LoaderActivity launch() {
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    @Test
    public void startOpensLoadingSignOnlyWhenOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The real network info is kept so it can be restored below; null makes the device look
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoaderActivity loader = launch();
        loader.findViewById(R.id.btn_start_loader).performClick();
        assertEquals(app.getString(R.string.internet_needed), ShadowToast.getTextOfLatestToast());
        // While offline, Start only toasts and opens nothing.
        assertNull(shadowOf(loader).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        loader.findViewById(R.id.btn_start_loader).performClick();
        // Same screen with the network restored: Start now opens the loading screen.
        assertEquals(LoadingSign.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationExtrasFillGlobalDataAndAPlainLaunchClearsThem() {
        // Extras as a notification would deliver them; creating the activity copies them into the
        // static GlobalData fields.
        Intent fromNotification = new Intent(app, LoaderActivity.class)
                .putExtra("title", "Storm").putExtra("body", "Stay in").putExtra("data", "https://example.com/storm");
        Robolectric.buildActivity(LoaderActivity.class, fromNotification).setup();
        assertEquals("Storm", GlobalData.title);
        assertEquals("Stay in", GlobalData.body);
        assertEquals("https://example.com/storm", GlobalData.data);

        // A launch without those extras sets all three fields back to null, so a stale message is
        // not carried into the next screen.
        launch();
        assertNull(GlobalData.title);
        assertNull(GlobalData.body);
        assertNull(GlobalData.data);
    }

    @Test
    public void privacyButtonViewsThePolicy() {
        String url = app.getString(R.string.privacy_url);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers an activity that handles viewing the policy URL, so the view intent the button
        // fires has a target.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        LoaderActivity loader = launch();
        loader.findViewById(R.id.ppolicy).performClick();
        Intent view = shadowOf(loader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void missingRequirementsAreAskedFor() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With both location permissions denied, launch requests them with request code 786.
        assertEquals(786, shadowOf(launch()).getLastRequestedPermission().requestCode);

        // Permission is granted again so the launch gets past the permission request to the
        // provider check.
        TestSupport.grantLocation();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With the GPS and network providers both off, the screen opens the system location source
        // settings for a result, request code 787.
        ShadowActivity.IntentForResult settings = shadowOf(launch()).getNextStartedActivityForResult();
        assertEquals(787, settings.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi off and no active network make the launch show an alert whose positive button
        // turns Wi-Fi on.
        wifiManager.setWifiEnabled(false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        AlertDialog wifiAlert = (AlertDialog) ShadowDialog.getLatestDialog();
        wifiAlert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's work is let run before the Wi-Fi state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifiManager.isWifiEnabled());
    }

    /**
     * Writes the given JSON to a new temporary file and points "remoteconfig.file" at it; the next
     * launch takes its remote config values from that file.
     */
    private void remoteValues(String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("remoteconfig.file", file.getPath());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWithLater() throws Exception {
        // A latest version of "3" is newer than the installed build, so the update dialog appears
        // with the given title and a visible Later button.
        remoteValues("{\"latest_version_weather\": \"3\", \"update_title\": \"Version 3\"}");
        LoaderActivity loader = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppUpdateDialog);
        assertEquals("Version 3", ((android.widget.TextView) dialog.findViewById(R.id.tv_app_update_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_app_update_later).getVisibility());
        // Update opens the app's store page, built from the application id.
        dialog.findViewById(R.id.btn_app_update_update).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID,
                shadowOf(loader).getNextStartedActivity().getDataString());
    }

    @Test
    public void forcedUpdateHidesLater() throws Exception {
        // When the forced-update version equals the latest version, Later is GONE rather than
        // shown.
        remoteValues("{\"latest_version_weather\": \"3\", \"force_update_version_weather\": \"3\"}");
        launch();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_update_later).getVisibility());
    }

    @Test
    public void currentVersionShowsNoDialogAndAFailedFetchIsToasted() throws Exception {
        // A latest version of "2" counts as current here, so no dialog is shown.
        remoteValues("{\"latest_version_weather\": \"2\"}");
        launch();
        assertNull(ShadowDialog.getLatestDialog());

        // Drops the cached remote config instance so the next launch builds a new one; with no
        // file property set, its fetch fails and the screen toasts "Fetch Failed".
        TestSupport.clearStatic(com.google.firebase.remoteconfig.FirebaseRemoteConfig.class, "instance");
        System.clearProperty("remoteconfig.file");
        launch();
        assertEquals("Fetch Failed", ShadowToast.getTextOfLatestToast());
    }
}
