package com.braririx.weatherforcast.livelocation.weather.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Forecast response without the minutely, alerts and flags blocks; currently has the fields of an
 * hourly entry.
 */
public class DarkSkyResponseHourlyDailyAndDayOnly {

    @SerializedName("currently")
    @Expose
    private HourlyData currently;

    @SerializedName("hourly")
    @Expose
    private Hourly hourly;

    @SerializedName("daily")
    @Expose
    private Daily daily;

    public HourlyData getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }
}
