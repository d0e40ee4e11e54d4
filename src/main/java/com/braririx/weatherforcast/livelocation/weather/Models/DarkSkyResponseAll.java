package com.braririx.weatherforcast.livelocation.weather.Models;

/**
 * Response of IDarkSky.requestAllForecastData, which no screen requests.
 */
public class DarkSkyResponseAll {
}
