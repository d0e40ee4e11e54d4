/*
 * One day of the forecast as Gson reads it. The fields are boxed, so a key missing from the JSON
 * leaves null, not zero.
 */
package com.braririx.weatherforcast.livelocation.weather.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the forecast. time is the day's start in epoch seconds; humidity is a fraction from
 * 0 to 1.
 */
public class DailyData {

    /**
     * Epoch seconds; Reusables multiplies by 1000 before formatting.
     */
    @SerializedName("time")
    @Expose
    private Long time;

    @SerializedName("summary")
    @Expose
    private String summary;

    @SerializedName("icon")
    @Expose
    private String icon;

    /**
     * Shown on the main screen as the raw fraction with no suffix.
     */
    @SerializedName("humidity")
    @Expose
    private Double humidity;

    @SerializedName("temperatureMin")
    @Expose
    private Double temperatureMin;

    @SerializedName("temperatureMax")
    @Expose
    private Double temperatureMax;

    public Long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getTemperatureMin() {
        return temperatureMin;
    }

    public Double getTemperatureMax() {
        return temperatureMax;
    }
}
