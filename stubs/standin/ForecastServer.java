/*
 * Stand-in for the forecast web service that the app's Internet.IDarkSky calls (that service has
 * been shut down). Serves GET /forecast/{key}/{lat},{lon}?exclude=&units= on a free loopback port
 * with a forecast computed from the coordinates, the current time and the unit set (si, us, ca,
 * uk2; us when none is given): currently, 48 hourly entries from the current hour and 8 daily
 * entries from today; the blocks named in exclude are left out. The weather is a smooth model
 * (climate by latitude, season, time of day), not an observation; summary and icon follow from
 * its values.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForecastServer extends StandInServer {
    private static final List<String> UNIT_SETS = Arrays.asList("si", "us", "ca", "uk2");

    public ForecastServer() throws IOException {
        super("/forecast/");
    }

    /**
     * The base URL the app's IDarkSky client is built on (system property darksky.url).
     */
    public String getBaseUrl() {
        return url("/forecast/stand-in-key/");
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String[] segments = exchange.getRequestURI().getPath().split("/");
        // Only /forecast/key/lat,lon is served. A third part for a time gives 400 here, while Dark
        // Sky answered such time requests. The key is never checked, unlike Dark Sky, which
        // refused unknown keys.
        String[] latLon = segments.length == 4 ? segments[3].split(",") : new String[0];
        Map<String, String> parameters = query(exchange);
        String units = parameters.getOrDefault("units", "us");
        double lat, lon;
        try {
            lat = Double.parseDouble(latLon[0]);
            lon = Double.parseDouble(latLon[1]);
        } catch (RuntimeException e) {
            respond(exchange, 400, error(400, "The given location is invalid."));
            return;
        }
        // Unit set auto, which Dark Sky accepted, is refused here with 400.
        if (latLon.length != 2 || Math.abs(lat) > 90 || Math.abs(lon) > 180 || !UNIT_SETS.contains(units)) {
            respond(exchange, 400, error(400, "The given location or units are invalid."));
            return;
        }
        List<String> exclude = Arrays.asList(parameters.getOrDefault("exclude", "").split(","));
        long now = System.currentTimeMillis() / 1000;

        // The body has no timezone or offset fields, which Dark Sky responses carried.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("latitude", lat);
        body.put("longitude", lon);
        if (!exclude.contains("currently")) {
            body.put("currently", conditions(lat, lon, now, units));
        }
        if (!exclude.contains("hourly")) {
            List<Map<String, Object>> hours = new ArrayList<>();
            for (int hour = 0; hour < 48; hour++) {
                hours.add(conditions(lat, lon, now - now % 3600 + hour * 3600L, units));
            }
            body.put("hourly", block(hours));
        }
        if (!exclude.contains("daily")) {
            List<Map<String, Object>> days = new ArrayList<>();
            // Days start at midnight of a zone guessed from longitude, one hour per 15 degrees,
            // while Dark Sky used the place's real time zone.
            long offset = Math.round(lon / 15) * 3600;
            long today = Math.floorDiv(now + offset, 86400) * 86400 - offset;
            for (int day = 0; day < 8; day++) {
                days.add(day(lat, lon, today + day * 86400L, units));
            }
            body.put("daily", block(days));
        }
        respond(exchange, 200, body);
    }

    private static Map<String, Object> block(List<Map<String, Object>> data) {
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("data", data);
        return block;
    }

    private static Map<String, Object> day(double lat, double lon, long start, String units) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, humidity = 0;
        for (int hour = 0; hour < 24; hour++) {
            Map<String, Object> conditions = conditions(lat, lon, start + hour * 3600L, units);
            min = Math.min(min, (Double) conditions.get("temperature"));
            max = Math.max(max, (Double) conditions.get("temperature"));
            humidity += (Double) conditions.get("humidity") / 24;
        }
        Map<String, Object> afternoon = conditions(lat, lon, start + 14 * 3600L, units);
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("time", start);
        day.put("summary", afternoon.get("summary"));
        day.put("icon", afternoon.get("icon"));
        day.put("humidity", round(humidity));
        day.put("temperatureMin", min);
        day.put("temperatureMax", max);
        return day;
    }

    private static Map<String, Object> conditions(double lat, double lon, long time, String units) {
        double hours = time / 3600.0;
        double localHour = Math.floorMod(Math.round(hours * 60 + lon * 4), 1440) / 60.0;
        double dayOfYear = (time / 86400.0) % 365.25;
        double season = Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.25) * lat / 90 * 14;
        double temperature = 28 - 0.4 * Math.abs(lat) + season + 5 * Math.cos(2 * Math.PI * (localHour - 15) / 24);
        double humidity = clamp(0.6 + 0.38 * Math.sin(hours / 7 + lat + lon), 0.1, 1);
        double cloudCover = clamp(0.5 + 0.5 * Math.sin(hours / 11 + lon / 10), 0, 1);
        double precipProbability = clamp((humidity - 0.6) * 2.5 * cloudCover, 0, 1);
        double windSpeed = 1 + 11 * Math.abs(Math.sin(hours / 5 + lat / 3));
        double vapourPressure = humidity * 6.105 * Math.exp(17.27 * temperature / (237.7 + temperature));
        double gamma = Math.log(humidity) + 17.62 * temperature / (243.12 + temperature);
        boolean daylight = localHour >= 6 && localHour < 18;
        String icon = icon(temperature, humidity, cloudCover, precipProbability, windSpeed, daylight);

        Map<String, Object> conditions = new LinkedHashMap<>();
        conditions.put("time", time);
        conditions.put("summary", summary(icon));
        conditions.put("icon", icon);
        conditions.put("temperature", temperature(temperature, units));
        conditions.put("apparentTemperature", temperature(temperature + 0.33 * vapourPressure - 0.7 * windSpeed - 4, units));
        conditions.put("dewPoint", temperature(243.12 * gamma / (17.62 - gamma), units));
        conditions.put("humidity", round(humidity));
        conditions.put("pressure", round(1013 + 9 * Math.sin(hours / 29 + lat)));
        conditions.put("windSpeed", round("si".equals(units) ? windSpeed : windSpeed * ("ca".equals(units) ? 3.6 : 2.23694)));
        conditions.put("windBearing", Math.floorMod(Math.round(lon * 3 + hours * 7), 360));
        conditions.put("cloudCover", round(cloudCover));
        conditions.put("uvIndex", daylight ? Math.round(11 * Math.sin(Math.PI * (localHour - 6) / 12) * (1 - 0.6 * cloudCover) * Math.cos(Math.toRadians(lat))) : 0);
        double visibilityKm = clamp(16 * (1.3 - humidity), 1, 16);
        conditions.put("visibility", round("us".equals(units) || "uk2".equals(units) ? visibilityKm * 0.621371 : visibilityKm));
        conditions.put("ozone", round(300 + 25 * Math.sin(lat / 20 + dayOfYear / 58)));
        conditions.put("precipProbability", round(precipProbability));
        return conditions;
    }

    private static String icon(double temperature, double humidity, double cloudCover, double precipProbability, double windSpeed, boolean daylight) {
        if (precipProbability >= 0.5) {
            return temperature <= 0 ? "snow" : temperature <= 2 ? "sleet" : "rain";
        }
        if (humidity >= 0.95 && windSpeed < 2) {
            return "fog";
        }
        if (windSpeed >= 10) {
            return "wind";
        }
        if (cloudCover >= 0.75) {
            return "cloudy";
        }
        if (cloudCover >= 0.35) {
            return daylight ? "partly-cloudy-day" : "partly-cloudy-night";
        }
        return daylight ? "clear-day" : "clear-night";
    }

    private static String summary(String icon) {
        switch (icon) {
            case "rain": return "Rain";
            case "snow": return "Snow";
            case "sleet": return "Sleet";
            case "fog": return "Foggy";
            case "wind": return "Windy";
            case "cloudy": return "Overcast";
            case "partly-cloudy-day":
            case "partly-cloudy-night": return "Partly Cloudy";
            default: return "Clear";
        }
    }

    private static double temperature(double celsius, String units) {
        return round("us".equals(units) ? celsius * 9 / 5 + 32 : celsius);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("forecast stand-in: -Ddarksky.url=" + new ForecastServer().getBaseUrl());
    }
}
