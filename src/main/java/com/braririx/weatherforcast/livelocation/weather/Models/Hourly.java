package com.braririx.weatherforcast.livelocation.weather.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The hourly block: one entry per hour, from the current hour on.
 */
public class Hourly {

    @SerializedName("data")
    @Expose
    private List<HourlyData> data;

    public List<HourlyData> getData() {
        return data;
    }
}
