/*
 * Gson fills these four address fields from a match's "components" object by their JSON names. Any
 * key missing from the response leaves its field null, so callers check before use.
 */
package com.braririx.weatherforcast.livelocation.weather.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Address parts of a match; any of them may be missing (null).
 */
public class Components {

    @SerializedName("locality")
    @Expose
    private String locality;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("country")
    @Expose
    private String country;

    public String getLocality() {
        return locality;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }
}
