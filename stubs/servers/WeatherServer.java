// Stand-in replacement server for the OpenWeatherMap API (data/2.5) that com.raldatec.OpenWeatherApi
// calls: "weather" (by id, by q=name[,country] or by lat/lon, the nearest city) and "find" (q, cities
// whose name holds the text), from the cities it is given; temperatures follow the "units" asked.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melterio.util.ServerSettings;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeatherServer extends ReplacementServer {

    private static final class City {
        long id;
        String name;
        String country;
        double lat;
        double lon;
        double tempC;
        double tempMinC;
        double tempMaxC;
        int conditionId;
    }

    private final List<City> cities = new CopyOnWriteArrayList<City>();

    public WeatherServer(int port) {
        super(ServerSettings.WEATHER, port);
    }

    /**
     * Adds a city and its current weather; temperatures in degrees Celsius, conditionId an
     * OpenWeatherMap condition code (800 clear, 500 rain...).
     */
    public void addCity(long id, String name, String country, double lat, double lon,
            double tempC, double tempMinC, double tempMaxC, int conditionId) {
        City city = new City();
        city.id = id;
        city.name = name;
        city.country = country;
        city.lat = lat;
        city.lon = lon;
        city.tempC = tempC;
        city.tempMinC = tempMinC;
        city.tempMaxC = tempMaxC;
        city.conditionId = conditionId;
        cities.add(city);
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.endsWith("/weather")) {
            City city = null;
            Double lat = number(query.get("lat"));
            Double lon = number(query.get("lon"));
            // No appid is checked here, whereas OpenWeatherMap answers a request without a valid
            // key with 401.
            if (query.containsKey("id")) {
                for (City c : cities) {
                    if (String.valueOf(c.id).equals(query.get("id").trim())) {
                        city = c;
                    }
                }
            } else if (query.containsKey("q")) {
                for (City c : cities) {
                    if (city == null && matches(c, query.get("q"), true)) {
                        city = c;
                    }
                }
            } else if (lat != null && lon != null) {
                for (City c : cities) {
                    if (city == null || distanceKm(lat, lon, c.lat, c.lon) < distanceKm(lat, lon, city.lat, city.lon)) {
                        city = c;
                    }
                }
            } else {
                // A zip query, which OpenWeatherMap answers, ends here with 400.
                error(exchange, 400, "Nothing to geocode");
                return;
            }
            if (city == null) {
                error(exchange, 404, "city not found");
                return;
            }
            // Only these fields are sent; OpenWeatherMap also gives wind, humidity, pressure,
            // clouds and each condition's text and icon.
            JsonObject json = city(city);
            JsonArray weather = new JsonArray();
            JsonObject condition = new JsonObject();
            condition.addProperty("id", city.conditionId);
            weather.add(condition);
            json.add("weather", weather);
            JsonObject main = new JsonObject();
            String units = query.get("units");
            main.addProperty("temp", temperature(city.tempC, units));
            main.addProperty("temp_min", temperature(city.tempMinC, units));
            main.addProperty("temp_max", temperature(city.tempMaxC, units));
            json.add("main", main);
            json.addProperty("cod", 200);
            send(exchange, 200, "application/json", json.toString());
        } else if (path.endsWith("/find")) {
            String q = query.get("q");
            // A search by lat and lon, which OpenWeatherMap's find also serves, gets 400 here, and
            // cnt is ignored.
            if (q == null || q.trim().length() == 0) {
                error(exchange, 400, "bad query");
                return;
            }
            JsonArray list = new JsonArray();
            for (City c : cities) {
                if (matches(c, q, false)) {
                    // Found cities carry no weather or temperatures, unlike the entries of
                    // OpenWeatherMap's find list.
                    list.add(city(c));
                }
            }
            JsonObject json = new JsonObject();
            json.addProperty("message", "like");
            json.addProperty("cod", 200);
            json.addProperty("count", list.size());
            json.add("list", list);
            send(exchange, 200, "application/json", json.toString());
        } else {
            error(exchange, 404, "Internal error");
        }
    }

    /** q is "name" or "name,country"; whole names match exactly, else the name need only hold the text. */
    private static boolean matches(City city, String q, boolean whole) {
        // Everything after the first comma is taken as the country, so a name,state,country query,
        // which OpenWeatherMap accepts, matches nothing here.
        int comma = q.indexOf(',');
        String name = (comma < 0 ? q : q.substring(0, comma)).trim().toLowerCase(Locale.ROOT);
        String country = comma < 0 ? null : q.substring(comma + 1).trim();
        if (country != null && !country.equalsIgnoreCase(city.country)) {
            return false;
        }
        String cityName = city.name.toLowerCase(Locale.ROOT);
        return whole ? cityName.equals(name) : cityName.contains(name);
    }

    /** Celsius in metric, Fahrenheit in imperial, Kelvin otherwise (the standard units). */
    private static double temperature(double celsius, String units) {
        if ("metric".equals(units)) {
            return celsius;
        }
        if ("imperial".equals(units)) {
            return Math.round((celsius * 9 / 5 + 32) * 100) / 100.0;
        }
        return Math.round((celsius + 273.15) * 100) / 100.0;
    }

    private static JsonObject city(City city) {
        JsonObject json = new JsonObject();
        json.addProperty("id", city.id);
        json.addProperty("name", city.name);
        JsonObject coord = new JsonObject();
        coord.addProperty("lat", city.lat);
        coord.addProperty("lon", city.lon);
        json.add("coord", coord);
        JsonObject sys = new JsonObject();
        sys.addProperty("country", city.country);
        json.add("sys", sys);
        return json;
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("cod", String.valueOf(code));
        json.addProperty("message", message);
        send(exchange, code, "application/json", json.toString());
    }
}
