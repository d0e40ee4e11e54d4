/*
 * Singleton that holds the two Retrofit service stubs, the last successful forecast and the last
 * area name. initRetrofitDarkSkyAPI and initOpenCageAPI must run before their matching request
 * methods, which use the stubs they create. A forecast request runs asynchronously. On success it
 * stores the body and tells each waiting listener once; a non-2xx reply, an empty body or a
 * network error goes to the failure callback. Geocoding bypasses the listeners and hands the
 * caller's callback straight to Retrofit.
 */
package com.braririx.weatherforcast.livelocation.weather.Reusables;

import com.braririx.weatherforcast.livelocation.weather.Internet.IDarkSky;
import com.braririx.weatherforcast.livelocation.weather.Internet.IOpenCage;
import com.braririx.weatherforcast.livelocation.weather.Models.DarkSkyResponseHourlyDailyAndDayOnly;
import com.braririx.weatherforcast.livelocation.weather.Models.GeocodeResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the forecast and geocoding requests and keeps the last forecast for the screens. The
 * system properties "darksky.url" and "opencage.url" replace the services' base URLs.
 */
public class RequestManager {
    private static final String DARK_SKY_BASE_URL = "https://api.darksky.net/forecast/YOUR_DARKSKY_API_KEY/";
    private static final String OPEN_CAGE_BASE_URL = "https://api.opencagedata.com/geocode/v1/";
    // Blocks no screen shows, left out of the response.
    private static final String EXCLUDED_BLOCKS = "minutely,alerts,flags";

    private static RequestManager instance;
    /**
     * Listeners waiting for the next forecast outcome; takeListeners empties this list on each
     * outcome.
     */
    private final List<IRequestListener> listeners = new ArrayList<>();
    private IDarkSky darkSky;
    private IOpenCage openCage;
    private DarkSkyResponseHourlyDailyAndDayOnly darkSkyResponseHourlyDailyAndDayOnly;
    private String lastArea;

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Uses the system property when it is set, otherwise the default URL.
     */
    private static Retrofit buildRetrofit(String property, String defaultUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(property, defaultUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public void initRetrofitDarkSkyAPI() {
        darkSky = buildRetrofit("darksky.url", DARK_SKY_BASE_URL).create(IDarkSky.class);
    }

    public void initOpenCageAPI() {
        openCage = buildRetrofit("opencage.url", OPEN_CAGE_BASE_URL).create(IOpenCage.class);
    }

    /**
     * Listeners are told the outcome of the next request once and are then dropped; adding one
     * that is already waiting does nothing.
     */
    public void addListener(IRequestListener listener) {
        // Membership is checked with equals, so adding the same object twice still gives one
        // callback.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * latLon is "latitude,longitude", as built by Reusables.getLocationStringFromLatLong, for
     * example "12.97,77.59".
     */
    public void doRequestForHourlyDailyAndDayData(String latLon, String unitSet) {
        darkSky.requestHourlyDailyAndDayData(latLon, EXCLUDED_BLOCKS, unitSet).enqueue(new Callback<DarkSkyResponseHourlyDailyAndDayOnly>() {
            @Override
            public void onResponse(Call<DarkSkyResponseHourlyDailyAndDayOnly> call, Response<DarkSkyResponseHourlyDailyAndDayOnly> response) {
                // Both a 2xx status and a body are needed; a 2xx reply with an empty body takes
                // the failure path.
                if (response.isSuccessful() && response.body() != null) {
                    // Stored before listeners run, so a listener that calls
                    // getDarkSkyResponseHourlyDailyAndDayOnly sees the new response.
                    darkSkyResponseHourlyDailyAndDayOnly = response.body();
                    for (IRequestListener listener : takeListeners()) {
                        listener.onDarkSkyResponseHourlyDailyAndDayOnlySuccess(darkSkyResponseHourlyDailyAndDayOnly);
                    }
                } else {
                    // Passes a null Throwable; the failure branch never reads it.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<DarkSkyResponseHourlyDailyAndDayOnly> call, Throwable t) {
                // A failure leaves the stored response alone, so an earlier successful forecast
                // stays available.
                for (IRequestListener listener : takeListeners()) {
                    listener.onDarkSkyResponseHourlyDailyAndDayOnlyFailure();
                }
            }
        });
    }

    private List<IRequestListener> takeListeners() {
        // Works from a copy and clears the list first, so a listener that adds itself during its
        // callback waits for the next request instead of being called again now.
        List<IRequestListener> taken = new ArrayList<>(listeners);
        listeners.clear();
        return taken;
    }

    public void doGeoCodeRequest(String query, String key, Callback<GeocodeResults> callback) {
        // Results go only to the caller's callback; the forecast listeners are not told.
        openCage.geocode(query, key).enqueue(callback);
    }

    public DarkSkyResponseHourlyDailyAndDayOnly getDarkSkyResponseHourlyDailyAndDayOnly() {
        return darkSkyResponseHourlyDailyAndDayOnly;
    }

    /**
     * Not set here; callers set it so MainActivity can show it as the area name.
     */
    public void setLastArea(String lastArea) {
        this.lastArea = lastArea;
    }

    public String getLastArea() {
        return lastArea;
    }
}
