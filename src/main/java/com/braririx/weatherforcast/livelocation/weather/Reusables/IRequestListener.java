package com.braririx.weatherforcast.livelocation.weather.Reusables;

import com.braririx.weatherforcast.livelocation.weather.Models.DarkSkyResponseHourlyDailyAndDayOnly;

/**
 * Told by RequestManager how a forecast request ended. Callbacks arrive on the main thread.
 */
public interface IRequestListener {
    void onDarkSkyResponseAllSuccess();

    void onDarkSkyResponseHourlyDailyAndDayOnlySuccess(DarkSkyResponseHourlyDailyAndDayOnly responseHourlyDailyAndDay);

    void onDarkSkyResponseAllFailure();

    void onDarkSkyResponseHourlyDailyAndDayOnlyFailure();
}
