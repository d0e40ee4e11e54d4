/*
 * Retrofit geocoding request: a GET on the relative path json, sending the query text as q and the
 * key as key, parsed into GeocodeResults.
 */
package com.braririx.weatherforcast.livelocation.weather.Internet;

import com.braririx.weatherforcast.livelocation.weather.Models.GeocodeResults;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IOpenCage {


    @GET("json")
    Call<GeocodeResults> geocode(@Query("q") String sLatLng,
                                 @Query("key") String sAPIKEY);

}
