package com.braririx.weatherforcast.livelocation.weather.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The daily block: one entry per day, from today on.
 */
public class Daily {

    @SerializedName("data")
    @Expose
    private List<DailyData> data;

    public List<DailyData> getData() {
        return data;
    }
}
