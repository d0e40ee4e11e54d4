/*
 * Stand-in for the geocoding web service that the app's Internet.IOpenCage calls (the real one
 * needs a paid key and the internet). Serves GET /geocode/v1/json?q=&key= on a free loopback
 * port: the places of places.csv (beside this file) whose "city, state, country" holds every word
 * of q, case-insensitively, as results with components, formatted and geometry. An empty key is
 * refused with 401, an empty query with 400.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GeocodeServer extends StandInServer {
    private static final List<String[]> PLACES = loadPlaces();

    public GeocodeServer() throws IOException {
        super("/geocode/v1/json");
    }

    /**
     * The base URL the app's IOpenCage client is built on (system property opencage.url).
     */
    public String getBaseUrl() {
        return url("/geocode/v1/");
    }

    private static List<String[]> loadPlaces() {
        List<String[]> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                GeocodeServer.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("#") && !line.isEmpty()) {
                    places.add(line.split(";"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return places;
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = query(exchange);
        if (parameters.getOrDefault("key", "").isEmpty()) {
            respond(exchange, 401, error(401, "invalid API key"));
            return;
        }
        String[] words = parameters.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT).split("[\\s,]+");
        if (words[0].isEmpty()) {
            respond(exchange, 400, error(400, "missing query"));
            return;
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (String[] place : PLACES) {
            String formatted = place[0] + ", " + place[1] + ", " + place[2];
            if (containsAll(formatted.toLowerCase(Locale.ROOT), words)) {
                Map<String, Object> components = new LinkedHashMap<>();
                components.put("city", place[0]);
                components.put("state", place[1]);
                components.put("country", place[2]);
                Map<String, Object> geometry = new LinkedHashMap<>();
                geometry.put("lat", Double.parseDouble(place[3]));
                geometry.put("lng", Double.parseDouble(place[4]));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("components", components);
                result.put("formatted", formatted);
                result.put("geometry", geometry);
                results.add(result);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("results", results);
        body.put("total_results", results.size());
        respond(exchange, 200, body);
    }

    private static boolean containsAll(String text, String[] words) {
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("geocoding stand-in: -Dopencage.url=" + new GeocodeServer().getBaseUrl());
    }
}
