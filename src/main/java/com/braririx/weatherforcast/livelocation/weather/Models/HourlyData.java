/*
 * Gson fills this from either the current-conditions object or one hourly entry, since both share
 * these JSON names. The fields are boxed, so a missing key leaves null. The suffixes shown beside
 * these values come from Reusables.getUnitForSet, which picks them by unit set.
 */
package com.braririx.weatherforcast.livelocation.weather.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hour of the forecast, or the current conditions. time is in epoch seconds; humidity,
 * precipProbability and cloudCover are fractions from 0 to 1.
 */
public class HourlyData {

    /**
     * Epoch seconds; Reusables.epochToTimeOnly turns it into a 12-hour time for each row.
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
     * In the requested unit set's scale: °F for "us" and °C for the others.
     */
    @SerializedName("temperature")
    @Expose
    private Double temperature;

    @SerializedName("apparentTemperature")
    @Expose
    private Double apparentTemperature;

    @SerializedName("humidity")
    @Expose
    private Double humidity;

    /**
     * Shown with the fixed suffix " DU" in every unit set.
     */
    @SerializedName("ozone")
    @Expose
    private Double ozone;

    @SerializedName("precipProbability")
    @Expose
    private Double precipProbability;

    /**
     * An index with no suffix.
     */
    @SerializedName("uvIndex")
    @Expose
    private Integer uvIndex;

    @SerializedName("dewPoint")
    @Expose
    private Double dewPoint;

    @SerializedName("cloudCover")
    @Expose
    private Double cloudCover;

    /**
     * getUnitForSet labels this " mb" for "us" and " hPa" for the others.
     */
    @SerializedName("pressure")
    @Expose
    private Double pressure;

    /**
     * Labelled in miles for "us" and "uk2", and in kilometres for the others.
     */
    @SerializedName("visibility")
    @Expose
    private Double visibility;

    /**
     * Whole degrees, shown with a "°" suffix.
     */
    @SerializedName("windBearing")
    @Expose
    private Integer windBearing;

    /**
     * Labelled " m/s" for "si", " km/h" for "ca", and " mph" for every other unit set.
     */
    @SerializedName("windSpeed")
    @Expose
    private Double windSpeed;

    public Long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getApparentTemperature() {
        return apparentTemperature;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getOzone() {
        return ozone;
    }

    public Double getPrecipProbability() {
        return precipProbability;
    }

    public Integer getUvIndex() {
        return uvIndex;
    }

    public Double getDewPoint() {
        return dewPoint;
    }

    public Double getCloudCover() {
        return cloudCover;
    }

    public Double getPressure() {
        return pressure;
    }

    public Double getVisibility() {
        return visibility;
    }

    public Integer getWindBearing() {
        return windBearing;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }
}
