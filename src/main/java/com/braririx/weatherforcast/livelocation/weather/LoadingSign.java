/*
 * Entry screen that fetches hourly and daily weather and opens MainActivity when the response
 * succeeds. The forecast is for either the device's current position or the location stored as
 * selected. onCreate loads a native ad, takes the shared settings, helpers and database from
 * ABTApplication, and starts the request chain. It also registers as an internet watcher, and
 * onDestroy undoes that and stops location updates. When network, location permission or location
 * services are missing, areAllRequirementsPresent starts a prompt instead. The permission result,
 * activity result and connectivity callbacks then call proceedRequestData again.
 * FLAG_NEED_TO_REQUEST_DATA keeps connectivity changes from starting the chain again once a
 * request method has run.
 */
package com.braririx.weatherforcast.livelocation.weather;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.braririx.weatherforcast.livelocation.weather.Activities.MainActivity;
import com.braririx.weatherforcast.livelocation.weather.Internet.IInternetWatcher;
import com.braririx.weatherforcast.livelocation.weather.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.braririx.weatherforcast.livelocation.weather.Models.LocationModel;
import com.braririx.weatherforcast.livelocation.weather.Reusables.ABTDatabaseHelper;
import com.braririx.weatherforcast.livelocation.weather.Reusables.IRequestListener;
import com.braririx.weatherforcast.livelocation.weather.Reusables.RequestManager;
import com.braririx.weatherforcast.livelocation.weather.Reusables.Reusables;
import com.braririx.weatherforcast.livelocation.weather.Reusables.XmlSettings;

public class LoadingSign extends AppCompatActivity implements IInternetWatcher, IRequestListener {
   private ConstraintLayout backgroundLL;
   SharedPreferences sp;
    /**
     * Starts true and is cleared by both request methods. connectivityChanged retries only while
     * it is still true.
     */
    public boolean FLAG_NEED_TO_REQUEST_DATA = true;
    XmlSettings xmlSettings;
    ABTDatabaseHelper databaseHelper;
    Reusables reusables;
    /**
     * Set only when addLocationListener runs, so onDestroy checks it for null before removing
     * updates.
     */
    LocationManager locationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_sign);

        FrameLayout f = findViewById(R.id.unfiedAdd);
        // The native ad is requested before the weather data, into the unfiedAdd frame.
        NativeAdsHelper.getInstance(LoadingSign.this).loadNative(this, f);

        backgroundLL=findViewById(R.id.constrant_main);
        // The "bg" key of this private "spbg" file selects the background theme in
        // settingBackground.
        sp=getSharedPreferences("spbg", Context.MODE_PRIVATE);

        xmlSettings = ABTApplication.getXmlSettings();
        reusables = ABTApplication.getReusableStatics();
        databaseHelper = ABTApplication.getDatabaseInstance(this);


        // The request chain starts before this screen registers as a watcher. A connectivity
        // change that comes later can then retry the chain through connectivityChanged.
        proceedRequestData();
        registerAsIInternetWatcher();

        settingBackground();


    }

    private void settingBackground() {
        // A missing key counts as "normal". A stored value other than the four known names leaves
        // the background from the layout unchanged.
        if(sp.getString("bg","normal").equals("normal")){
         backgroundLL.setBackground(getResources().getDrawable(R.drawable.bg));
        }else if(sp.getString("bg","normal").equals("white")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_white_mountain));
        }else if(sp.getString("bg","normal").equals("thunder")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_lightning));

        }else if(sp.getString("bg","normal").equals("yellow")){
            backgroundLL.setBackground(getResources().getDrawable(R.drawable.grid_during_golden));
        }

    }

    private void registerAsIInternetWatcher() {
        ABTApplication.getInternetChangeReceiver().addInternetWatcher(this);
    }

    @Override
    protected void onDestroy() {
        ABTApplication.getInternetChangeReceiver().removeInternetWatcher(this);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Returns at once when a requirement is missing, because the prompt started there brings
     * control back here through a callback. With "show my location" off, the stored selected
     * location is used. If none is stored, it falls back to the device location.
     */
    private void proceedRequestData() {
        if (!areAllRequirementsPresent()) return;

        if (xmlSettings.getSettingShowMyLocation()) {
            //show for current location
            addLocationListener();

        } else {
            //show for selected location;
            LocationModel locationModel = databaseHelper.getSelectedLocation();
            if (locationModel != null) {
                requestDataForSelectedLocation(locationModel);
            } else {
                addLocationListener();
            }
        }
    }

    private void addLocationListener() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // minimum time 200ms before two consecutive location requests
            // minimum distance is 0.0meters
        if(ActivityCompat.checkSelfPermission(LoadingSign.this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(LoadingSign.this,Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED)return;
          // Both GPS and network providers are asked for updates every 200 ms with no distance
          // threshold, so whichever gives a fix first triggers the request. Any exception here is
          // printed and shown as a short toast.
          locationManager
                    .requestLocationUpdates(LocationManager.GPS_PROVIDER, 200,0.0f, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200,0.0f,locationListener);

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.failedTogetLoc), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Handles the first fix from either provider and then removes the listener from all providers.
     * The fix itself is not read; requestDataForCurrentLocation asks Reusables for the location
     * again.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            requestDataForCurrentLocation();
            locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    /**
     * Sets the area title and prepares the API client before the request. It builds "lat,lon" from
     * the stored values, e.g. 40.7 and -74.0 give "40.7,-74.0". This screen is added as a listener
     * before the request so the success callback reaches it.
     */
    public void requestDataForSelectedLocation(LocationModel locationModel) {
        RequestManager requestManager = ABTApplication.getRequestManager();
        requestManager.setLastArea(locationModel.getLocation_title());
        requestManager.initRetrofitDarkSkyAPI();
        String latLonString = locationModel.getLocation_lat() + "," + locationModel.getLocation_lon();
        requestManager.addListener(this);
        requestManager.doRequestForHourlyDailyAndDayData(latLonString, xmlSettings.getSelectedUnitSet());
        FLAG_NEED_TO_REQUEST_DATA = false;
    }

    /**
     * The area title is the fixed text "Current Location". When Reusables returns no location, no
     * request is sent, yet the flag is still cleared, so a later connectivity change will not
     * retry.
     */
    public void requestDataForCurrentLocation() {
        RequestManager requestManager = ABTApplication.getRequestManager();
        requestManager.setLastArea("Current Location");
        requestManager.initRetrofitDarkSkyAPI();
        Location location = reusables.getCurrentLocation(this);
        if (location != null) {
            String latLonString = reusables.getLocationStringFromLatLong(location.getLatitude(), location.getLongitude());
            requestManager.addListener(this);
            requestManager.doRequestForHourlyDailyAndDayData(latLonString, xmlSettings.getSelectedUnitSet());
        }

        FLAG_NEED_TO_REQUEST_DATA = false;
    }


    /**
     * Checks in order: network, then location permission, then location services, and returns true
     * only when all three hold. Any missing step starts its own prompt and returns false. With no
     * network but Wi-Fi switched on, it returns false without a prompt and leaves the retry to
     * connectivityChanged.
     */
    public boolean areAllRequirementsPresent() {

        if (reusables.isNetworkAvailable(this)) // check for permission :
        {
            if (!reusables.isLocationPermissionGranted(this)) {
                //ask for permission :|
                reusables.askLocationPermission(this);
            } else {
                if (!reusables.isLocationServiceAvailable(this)) {
                    //ask for gms
                    reusables.askLoactionServicesWithGMS(this);
                } else {
                    return true;
                }

            }

        } else if (!reusables.isWIFIEnable(this)) {
            //internet is off show alert for evoking wifi or something
            showAlertForWifi();

        }

        return false;

    }


    /**
     * The dialog cannot be dismissed without choosing. "Yes" turns Wi-Fi on, and the fetch then
     * resumes through connectivityChanged once a connection arrives. "No" shows a long toast and
     * closes the dialog.
     */
    public void showAlertForWifi() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.internetOff))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //turn on wifi
                        reusables.toggleWiFi(true, LoadingSign.this);

                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(LoadingSign.this, getString(R.string.internet_needed), Toast.LENGTH_LONG).show();
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //location service request
        if (requestCode == 787) {
            // For the location-services request, OK runs the whole requirement check again.
            // Canceled uses the rationale flag for fine location to choose between the GPS
            // settings alert and asking for permission again. All other request codes only reach
            // super.
            if (resultCode == RESULT_OK) {
                //location services has been turned on, proceed
                proceedRequestData();

            } else if (resultCode == RESULT_CANCELED) {
                // location services are not turned on
                Boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
                //if showRationale is true that's means we can grant permission. so.
                //if user chooses 'do not show again' option then showRational is false.
                if (showRationale) {
                    // show alert for how to enable location services via settings.
                    reusables.showAlertForGPS(this);
                } else {
                    // ask for this again. user has chosen first option 'dont completely deny'
                    reusables.askLocationPermission(this);
                }


            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // An empty grantResults array does nothing. Only the first result decides whether the
        // fetch goes on.
        if (requestCode == 786) { // location permission
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    proceedRequestData();

                } else {
                    Boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
                    //if showRationale is true that's means we can grant permission. so.
                    //if user chooses 'do not show again' option then showRational is false.
                    if (showRationale) {
                        // show alert for how to enable location services via settings.
                        reusables.showAlertForGPS(this);
                    } else {
                        // ask for this again. user has chosen first option 'dont completely deny'
                        reusables.askLocationPermission(this);
                    }
                }

            }
        }
    }

    @Override
    public void connectivityChanged(boolean isInternetAvailable) {
        // Acts only when the connection comes back and no request has been issued yet.
        if (isInternetAvailable) {
            if (FLAG_NEED_TO_REQUEST_DATA) {
                proceedRequestData();
            }
        }
    }

    @Override
    public void onDarkSkyResponseAllSuccess() {

    }

    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly responseHourlyDailyAndDay) {
        // MainActivity is started without finishing this screen.
        startActivity(new Intent(LoadingSign.this,MainActivity.class));
    }


    /**
     * Both failure callbacks are empty. After a failed response the screen stays as it is, and
     * since the flag is already cleared, connectivity changes will not retry.
     */
    @Override
    public void onDarkSkyResponseAllFailure() {

    }

    @Override
    public void onDarkSkyResponseHourlyDailyAndDayOnlyFailure() {

    }
}
