// Stand-in replacement server for the reverse geocode service of R.string.map_url (Google
// Geocoding style, maps/api/geocode/json?latlng=LAT,LNG) that ProvinceActivity calls: answers the
// given place nearest to latlng as results[0].address_components[{long_name, types:["locality"]}].
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melterio.util.ServerSettings;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GeocodeServer extends ReplacementServer {

    private final List<Object[]> places = new CopyOnWriteArrayList<Object[]>();

    public GeocodeServer(int port) {
        super(ServerSettings.GEOCODE, port);
    }

    /** Adds a city (its locality name as the client should see it) at the given place. */
    public void addPlace(String locality, double lat, double lng) {
        places.add(new Object[] {locality, lat, lng});
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (!path.equals("/maps/api/geocode/json")) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String latlng = query.get("latlng");
        int comma = latlng == null ? -1 : latlng.indexOf(',');
        Double lat = comma < 0 ? null : number(latlng.substring(0, comma));
        Double lng = comma < 0 ? null : number(latlng.substring(comma + 1));
        JsonObject json = new JsonObject();
        JsonArray results = new JsonArray();
        json.add("results", results);
        if (lat == null || lng == null) {
            json.addProperty("status", "INVALID_REQUEST");
            send(exchange, 400, "application/json", json.toString());
            return;
        }
        // The nearest added place wins however far away, so ZERO_RESULTS comes only when no place
        // was added, and only its locality component is sent; Google's reverse geocoding answers
        // the actual address at that point, with several results and components.
        Object[] nearest = null;
        for (Object[] p : places) {
            if (nearest == null || distanceKm(lat, lng, (Double) p[1], (Double) p[2])
                    < distanceKm(lat, lng, (Double) nearest[1], (Double) nearest[2])) {
                nearest = p;
            }
        }
        if (nearest != null) {
            JsonObject component = new JsonObject();
            component.addProperty("long_name", (String) nearest[0]);
            JsonArray types = new JsonArray();
            types.add("locality");
            types.add("political");
            component.add("types", types);
            JsonArray components = new JsonArray();
            components.add(component);
            JsonObject result = new JsonObject();
            result.add("address_components", components);
            results.add(result);
        }
        json.addProperty("status", nearest == null ? "ZERO_RESULTS" : "OK");
        send(exchange, 200, "application/json", json.toString());
    }
}
