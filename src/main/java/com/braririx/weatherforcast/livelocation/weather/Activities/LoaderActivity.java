/*
 * Runs the launch screen: it loads ads, copies any launch extras into GlobalData, checks Firebase
 * Remote Config for a newer app version, and works through network, location permission and
 * location services before the user can move on. The requirements check in
 * areAllRequirementsPresent is started again from three places: the permission result, the
 * location-services result, and the internet watcher reporting a connection while
 * FLAG_NEED_TO_REQUEST_DATA is true. Each pass makes at most one request, and the reply to it
 * triggers the next pass. The start button opens LoadingSign only when a network is available. The
 * activity registers with the application's internet receiver in onCreate and unregisters in
 * onDestroy, so those two calls must stay paired.
 */
package com.braririx.weatherforcast.livelocation.weather.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.braririx.weatherforcast.livelocation.weather.ABTApplication;
import com.braririx.weatherforcast.livelocation.weather.AppUpdateDialog;
import com.braririx.weatherforcast.livelocation.weather.BuildConfig;
import com.braririx.weatherforcast.livelocation.weather.GlobalData;
import com.braririx.weatherforcast.livelocation.weather.Internet.IInternetWatcher;
import com.braririx.weatherforcast.livelocation.weather.LoadAds;
import com.braririx.weatherforcast.livelocation.weather.LoadingSign;
import com.braririx.weatherforcast.livelocation.weather.R;
import com.braririx.weatherforcast.livelocation.weather.Reusables.ABTDatabaseHelper;
import com.braririx.weatherforcast.livelocation.weather.Reusables.Reusables;
import com.braririx.weatherforcast.livelocation.weather.Reusables.XmlSettings;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LoaderActivity extends AppCompatActivity implements IInternetWatcher {
    SharedPreferences sp;
    LinearLayout backgroundLL;
    /**
     * Gate read in connectivityChanged; this class never sets it to false, so while it stays true
     * each reported reconnect runs the requirements check again.
     */
    public boolean FLAG_NEED_TO_REQUEST_DATA = true;
    Button startLoader,ppolicy;
    ProgressBar pb_loader;

    String TAG = "HomeActivity";

    /**
     * Remote Config keys; checkAppUpdate gives each a local default, which getValue uses when the
     * fetched string is empty.
     */
    private static final String FB_RC_KEY_TITLE = "update_title";
    private static final String FB_RC_KEY_DESCRIPTION = "update_description";
    private static final String FB_RC_KEY_FORCE_UPDATE_VERSION = "force_update_version_weather";
    private static final String FB_RC_KEY_LATEST_VERSION = "latest_version_weather";
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    AppUpdateDialog appUpdateDialog;

    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);

        LoadAds.getInstance(this).initAds(this);
        FrameLayout frameLayout=findViewById(R.id.frameLayout);
        LoadAds.getInstance(this).loadBanner(frameLayout);
        startLoader=findViewById(R.id.btn_start_loader);
        ppolicy=findViewById(R.id.ppolicy);
        backgroundLL=findViewById(R.id.backgroundLL);
        sp=getSharedPreferences("spbg", Context.MODE_PRIVATE);
        // With extras present, title, body and data are copied into the GlobalData statics, and
        // Bundle.getString yields null for any absent key. Without extras all three are cleared,
        // because static values would otherwise carry over from an earlier launch.
        if (getIntent().getExtras()!=null)
        {
            GlobalData.title= getIntent().getExtras().getString("title");
            GlobalData.body= getIntent().getExtras().getString("body");
            GlobalData.data= getIntent().getExtras().getString("data");
            if(GlobalData.data!=null){
                Log.d("TAGGGGG",GlobalData.data);
            }
        }
        else
        {
            GlobalData.title=null;
            GlobalData.body=null;
            GlobalData.data=null;
        }
        // The update check is asynchronous, so its dialog can appear over this screen later, after
        // the fetch completes.
        checkAppUpdate();
        startLoader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()){
                    gotoNext();
                }else{
                    Toast.makeText(LoaderActivity.this, getString(R.string.internet_needed), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ppolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_url)));
                if (browserIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(browserIntent);
                }
            }
        });
        // These fields must be assigned before proceedRequestData runs, because
        // areAllRequirementsPresent calls methods on reusables; calling it earlier would
        // dereference a null field.
        xmlSettings = ABTApplication.getXmlSettings();
        reusables = ABTApplication.getReusableStatics();
        pb_loader = findViewById(R.id.pb_loader);
        databaseHelper = ABTApplication.getDatabaseInstance(this);
        proceedRequestData();
        registerAsIInternetWatcher();

        settingBackground();
    }

    XmlSettings xmlSettings;
    Reusables reusables;
    ABTDatabaseHelper databaseHelper;

    /**
     * Returns true whenever any active network exists, without checking that it actually reaches
     * the internet; a null ConnectivityManager counts as offline.
     */
    public boolean isNetworkAvailable(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null;
    }

    /**
     * Reads the "bg" preference, which defaults to "normal", and picks one of four drawables; for
     * example "thunder" selects grid_lightning. Any other stored value leaves the layout's own
     * background in place.
     */
    private void settingBackground() {
        if(sp.getString("bg","normal").equals("normal"))
        {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        }
        else if(sp.getString("bg","normal").equals("white"))
        {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        }
        else if(sp.getString("bg","normal").equals("thunder"))
        {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));
        }
        else if(sp.getString("bg","normal").equals("yellow"))
        {
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }
    }

    private void registerAsIInternetWatcher() {
        ABTApplication.getInternetChangeReceiver().addInternetWatcher(this);
    }

    @Override
    protected void onDestroy() {
        ABTApplication.getInternetChangeReceiver().removeInternetWatcher(this);
        super.onDestroy();
    }
    private void proceedRequestData() {
        areAllRequirementsPresent();
    }
    /**
     * Only one step runs per call, in this order: with a network, a missing permission is
     * requested first, and only once it is granted are location services requested. The reply
     * arrives in onRequestPermissionsResult or onActivityResult, which call proceedRequestData
     * again. Without a network, the Wi-Fi dialog appears only when Wi-Fi is off and the activity
     * is not finishing. When every requirement already holds, nothing is done.
     */
    public void areAllRequirementsPresent() {
        if (reusables.isNetworkAvailable(this)) {
            if (!reusables.isLocationPermissionGranted(this)) {
                reusables.askLocationPermission(this);
            } else if (!reusables.isLocationServiceAvailable(this)) {
                reusables.askLoactionServicesWithGMS(this);
            }
        } else if (!reusables.isWIFIEnable(this)) {
            if (!isFinishing()) {
                showAlertForWifi();
            }
        }
    }
    /**
     * Builds a dialog that cannot be cancelled: Yes asks Reusables to turn Wi-Fi on, and No shows
     * the internet-needed toast and cancels the dialog.
     */
    public void showAlertForWifi() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.internetOff))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        reusables.toggleWiFi(true, LoaderActivity.this);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(LoaderActivity.this, getString(R.string.internet_needed), Toast.LENGTH_LONG).show();
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 787: result of the location services request
        if (requestCode == 787) {
            // RESULT_OK runs the check again, which can now pass. After a cancel, the rationale
            // flag chooses between the GPS alert and a fresh permission request.
            if (resultCode == Activity.RESULT_OK) {
                proceedRequestData();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    reusables.showAlertForGPS(this);
                } else {
                    reusables.askLocationPermission(this);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 786: result of the location permission request
        if (requestCode == 786 && grantResults.length > 0) {
            // Only grantResults[0] is read. The length guard above skips the empty array the
            // platform delivers when a permission request is interrupted.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceedRequestData();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                reusables.showAlertForGPS(this);
            } else {
                reusables.askLocationPermission(this);
            }
        }
    }

    @Override
    public void connectivityChanged(boolean isConnected) {
        // Called by the application's internet receiver; a false value, meaning disconnected, is
        // ignored here.
        if (isConnected) {
            if (FLAG_NEED_TO_REQUEST_DATA)
                proceedRequestData();
        }
    }
    public void gotoNext()
    {
        // This activity is not finished, so Back from LoadingSign returns here.
        Log.e("Ads","gotoNext");
        startActivity(new Intent(LoaderActivity.this,LoadingSign.class));
    }
    /**
     * Steps: install the local defaults, apply the settings, then fetch with a four-hour cache
     * expiry. On success the fetched values are activated, read, and the two versions parsed as
     * ints. Example: latest 5 and force 4 with VERSION_CODE 3 shows the dialog with isCancelable
     * false; VERSION_CODE 4 gives isCancelable true; VERSION_CODE 5 shows no dialog.
     */
    public void checkAppUpdate() {


        HashMap<String, Object> firebaseDefaultMap;
        firebaseDefaultMap = new HashMap<>();

        firebaseDefaultMap.put(FB_RC_KEY_TITLE, "Update Available");
        firebaseDefaultMap.put(FB_RC_KEY_DESCRIPTION, "A new version of the application is available please click below to update the latest version.");
        // With only these defaults, the dialog appears only for a VERSION_CODE below 2. Both
        // version values pass through Integer.parseInt, so remote values must be plain integers.
        firebaseDefaultMap.put(FB_RC_KEY_FORCE_UPDATE_VERSION, "2");
        firebaseDefaultMap.put(FB_RC_KEY_LATEST_VERSION, "2");

        //Getting Reference to FirebaseRemoteConfig
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(firebaseDefaultMap);

        final long cacheExpiration = TimeUnit.HOURS.toSeconds(4); //expire cache after 4 hrs
        //fetch data from firebase console(remote)
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values become visible to getString only after activation; reading
                    // before this returns the previously active values.
                    mFirebaseRemoteConfig.activateFetched();
                    String title = getValue(FB_RC_KEY_TITLE, firebaseDefaultMap);
                    String description = getValue(FB_RC_KEY_DESCRIPTION, firebaseDefaultMap);
                    int forceUpdateVersion = Integer.parseInt(getValue(FB_RC_KEY_FORCE_UPDATE_VERSION, firebaseDefaultMap));
                    int latestAppVersion = Integer.parseInt(getValue(FB_RC_KEY_LATEST_VERSION, firebaseDefaultMap));

                    //Compare the built-in version with LATEST_APP_VERSION
                    if (latestAppVersion > BuildConfig.VERSION_CODE){
                        // The flag goes into AppUpdateDialog. The dialog's own
                        // setCancelable(false) is applied separately and does not depend on that
                        // flag.
                        boolean isCancelable = forceUpdateVersion <= BuildConfig.VERSION_CODE;
                        appUpdateDialog = new AppUpdateDialog(LoaderActivity.this, title, description, isCancelable);
                        appUpdateDialog.setCancelable(false);
                        appUpdateDialog.show();
                        // The width is set after show(), so the dialog window spans the screen
                        // width and keeps its content height.
                        appUpdateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);

                    }
                } else {
                    Toast.makeText(LoaderActivity.this, "Fetch Failed", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Returns the Remote Config string, or the local default when that string is empty. The cast
     * assumes every default is a String, as all four entries are, and a key missing from the map
     * yields null.
     */
    public String getValue(String key, HashMap<String, Object> firebaseDefaultMap) {
        String value = mFirebaseRemoteConfig.getString(key);
        if (TextUtils.isEmpty(value)) {
            value = (String) firebaseDefaultMap.get(key);
        }
        return value;
    }
}
