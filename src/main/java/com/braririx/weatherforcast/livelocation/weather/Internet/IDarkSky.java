/*
 * Retrofit declarations for two forecast requests, each returning a Call the caller must execute
 * or enqueue. In requestAllForecastData the url segment is marked encoded, so its slashes reach
 * the request path unescaped.
 */
package com.braririx.weatherforcast.livelocation.weather.Internet;

import com.braririx.weatherforcast.livelocation.weather.Models.DarkSkyResponseAll;
import com.braririx.weatherforcast.livelocation.weather.Models.DarkSkyResponseHourlyDailyAndDayOnly;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IDarkSky {


    /**
     * location fills one path segment and Retrofit URL-encodes it, so a slash inside it is
     * escaped; exclude and units become query parameters.
     */
    @GET("{location}")
    Call<DarkSkyResponseHourlyDailyAndDayOnly> requestHourlyDailyAndDayData(@Path("location") String location,
                                                                                            @Query("exclude") String exclude,
                                                                                            @Query("units") String unit);

    /**
     * location is appended to url, which ends in "/" and is absolute or relative to the base URL.
     */
    @GET("{url}{location}")
    Call<DarkSkyResponseAll> requestAllForecastData(@Path(value = "url", encoded = true) String url, @Path("location") String location);


}
