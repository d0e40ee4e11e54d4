/*
 * One geocoding match that Gson reads: its address parts, a ready display string in "formatted",
 * and its coordinates. Any of these is null when its key is missing.
 */
package com.braririx.weatherforcast.livelocation.weather.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One geocoding match.
 */
public class Result {

    @SerializedName("components")
    @Expose
    private Components components;

    @SerializedName("formatted")
    @Expose
    private String formatted;

    @SerializedName("geometry")
    @Expose
    private Geometry geometry;

    public Components getComponents() {
        return components;
    }

    public String getFormatted() {
        return formatted;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
