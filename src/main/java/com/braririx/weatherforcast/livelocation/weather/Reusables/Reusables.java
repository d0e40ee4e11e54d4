/*
 * Gathers connectivity, Wi-Fi, permission and location checks as instance methods, reached through
 * a lazily created singleton. It also holds static formatters that the forecast screens call
 * directly. The time formatters turn epoch seconds into day, date or clock strings in the device's
 * locale and time zone. getUnitForSet maps a unit set and a quantity name to a display suffix.
 * getIconFromDarkSkyText maps an icon name to a drawable.
 */
package com.braririx.weatherforcast.livelocation.weather.Reusables;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.braririx.weatherforcast.livelocation.weather.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Network, Wi-Fi, permission and location helpers, plus the formatters the forecast screens share.
 * Request codes: 786 for the location permission, 787 for the location services settings.
 */
public class Reusables {
    /**
     * Holds no state; the instance only gives access to the non-static helpers.
     */
    private static Reusables instance;

    public static Reusables getInstance() {
        if (instance == null) {
            instance = new Reusables();
        }
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no network.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isWIFIEnable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public void toggleWiFi(boolean enable, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enable);
    }

    public boolean isLocationPermissionGranted(Context context) {
        // Either fine or coarse location is enough for this to be true.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void askLocationPermission(Activity activity) {
        // Asks for both permissions in one prompt; the answer arrives in the activity's
        // onRequestPermissionsResult with code 786.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 786);
    }

    public boolean isLocationServiceAvailable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is switched on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the location settings; the caller's onActivityResult gets request code 787 on return.
     */
    public void askLoactionServicesWithGMS(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 787);
    }

    public void showAlertForGPS(Activity activity) {
        // Yes opens the location settings with code 787; No only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.location_needed))
                .setPositiveButton(activity.getString(R.string.yes), (dialog, id) -> askLoactionServicesWithGMS(activity))
                .setNegativeButton(activity.getString(R.string.no), (dialog, id) -> dialog.cancel())
                .show();
    }

    /**
     * The last fix of the GPS provider, else of the network provider; null when neither has one.
     * Needs the location permission.
     */
    public Location getCurrentLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Cached fixes only; no new location update is requested here.
        return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public String getLocationStringFromLatLong(double latitude, double longitude) {
        // For 12.97 and 77.59 this gives "12.97,77.59", the form doRequestForHourlyDailyAndDayData
        // takes.
        return latitude + "," + longitude;
    }

    // Forecast times are epoch seconds, shown in the device's time zone.
    private static String formatEpoch(long epochSeconds, String pattern) {
        // Date takes milliseconds, so 86400 seconds become 86,400,000 ms. A new formatter is built
        // for each call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(epochSeconds * 1000L));
    }

    public static String epochToDayOfWeek(long epochSeconds) {
        // Full day name in the device's language, for example "Monday" in English.
        return formatEpoch(epochSeconds, "EEEE");
    }

    public static String epochToDateWithSlashes(long epochSeconds) {
        // Two-digit day, two-digit month and four-digit year, separated by slashes.
        return formatEpoch(epochSeconds, "dd/MM/yyyy");
    }

    public static String epochToTimeOnly(long epochSeconds) {
        // 12-hour clock with an AM/PM marker, for example "07:30 PM".
        return formatEpoch(epochSeconds, "hh:mm a");
    }

    /**
     * Unit suffix of a quantity in a unit set (si, us, ca, uk2). Humidity, precipProbability and
     * cloudCover are fractions and uvIndex is an index, so they have none.
     */
    public static String getUnitForSet(String unitSet, String quantity) {
        // Only "us" switches temperature and pressure to their US units, so "si", "ca", "uk2" or a
        // null set all give "°C" and " hPa".
        boolean us = "us".equals(unitSet);
        switch (quantity) {
            case "temperature":
            case "dewPoint":
                return us ? "°F" : "°C";
            case "ozone":
                return " DU";
            case "pressure":
                return us ? " mb" : " hPa";
            case "visibility":
                // "uk2" uses miles here, like "us", even though its temperature is in °C.
                return us || "uk2".equals(unitSet) ? " mi" : " km";
            case "windBearing":
                return "°";
            case "windSpeed":
                // Traced: "si" gives " m/s", "ca" gives " km/h", and "us", "uk2" or any other
                // value give " mph".
                if ("si".equals(unitSet)) return " m/s";
                return "ca".equals(unitSet) ? " km/h" : " mph";
            // Humidity, precipProbability, cloudCover, uvIndex and any unlisted name get an empty
            // suffix.
            default:
                return "";
        }
    }

    /**
     * Drawable of a forecast icon name; names the service does not list show the cloudy icon.
     */
    public static int getIconFromDarkSkyText(String icon) {
        // A switch on a null String throws, so null is swapped for "", which lands on the cloudy
        // default.
        switch (icon == null ? "" : icon) {
            case "clear-day":
                return R.drawable.clear_day;
            case "clear-night":
                return R.drawable.clear_night;
            case "rain":
                return R.drawable.rain;
            case "snow":
                return R.drawable.snow;
            case "sleet":
                return R.drawable.sleet;
            case "wind":
                return R.drawable.wind;
            case "fog":
                return R.drawable.fog;
            case "partly-cloudy-day":
                return R.drawable.partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.partly_cloudy_night;
            default:
                return R.drawable.cloudy;
        }
    }
}
