package com.braririx.weatherforcast.livelocation.weather.Internet;

import com.braririx.weatherforcast.livelocation.weather.Models.DarkSkyResponseAll;
import com.braririx.weatherforcast.livelocation.weather.Models.DarkSkyResponseHourlyDailyAndDayOnly;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit service. Relative paths resolve against the base URL of the Retrofit instance that
 * creates it.
 */
public interface IDarkSky {


    /**
     * location fills the path segment. exclude and units go into the query string.
     */
    @GET("{location}")
    Call<DarkSkyResponseHourlyDailyAndDayOnly> requestHourlyDailyAndDayData(@Path("location") String location,
                                                                                            @Query("exclude") String exclude,
                                                                                            @Query("units") String unit);

    @GET
    Call<DarkSkyResponseAll> requestAllForecastData(@Url String url, @Url String location);


}
