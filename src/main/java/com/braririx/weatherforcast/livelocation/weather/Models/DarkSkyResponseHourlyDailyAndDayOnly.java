package com.braririx.weatherforcast.livelocation.weather.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Forecast response without the minutely, alerts and flags blocks.
 */
public class DarkSkyResponseHourlyDailyAndDayOnly {

    @SerializedName("currently")
    @Expose
    private Currently currently;

    @SerializedName("hourly")
    @Expose
    private Hourly hourly;

    @SerializedName("daily")
    @Expose
    private Daily daily;

    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }
}
