// Stand-in replacement server for the ad configuration service that
// com.melterio.recommend.ConfigRequestHandler calls (business/getgamearray?xd=..&la=..&package=..):
// answers {"recommand":[{"name":GROUP,"apps":[{"Type":..,"PlaceId"|"title","iconUrl","adsUrl"}]}]}
// with the given entries of the requesting app package, grouped by name in the order added.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melterio.util.ServerSettings;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdConfigServer extends ReplacementServer {

    /** [app package, group name, entry]. */
    private final List<Object[]> entries = new CopyOnWriteArrayList<Object[]>();

    public AdConfigServer(int port) {
        super(ServerSettings.AD_CONFIG, port);
    }

    /** An AdTiming placement for the app's group. */
    public void addAdTiming(String appPackage, String group, String placeId) {
        add(appPackage, group, "adtiming", "PlaceId", placeId);
    }

    /** A Facebook Audience Network placement for the app's group. */
    public void addFacebook(String appPackage, String group, String placeId) {
        add(appPackage, group, "facebook", "PlaceId", placeId);
    }

    /** A web ad (icon and page) for the app's group. */
    public void addWeb(String appPackage, String group, String title, String iconUrl, String adsUrl) {
        add(appPackage, group, "web", "title", title, "iconUrl", iconUrl, "adsUrl", adsUrl);
    }

    private void add(String appPackage, String group, String type, String... fields) {
        JsonObject entry = new JsonObject();
        entry.addProperty("Type", type);
        for (int i = 0; i < fields.length; i += 2) {
            entry.addProperty(fields[i], fields[i + 1]);
        }
        entries.add(new Object[] {appPackage, group, entry});
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String appPackage = query.get("package");
        if (!path.equals("/business/getgamearray") || appPackage == null) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
        for (Object[] e : entries) {
            if (appPackage.equals(e[0])) {
                if (!groups.containsKey((String) e[1])) {
                    groups.put((String) e[1], new JsonArray());
                }
                groups.get((String) e[1]).add((JsonObject) e[2]);
            }
        }
        JsonArray recommend = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("name", group.getKey());
            json.add("apps", group.getValue());
            recommend.add(json);
        }
        JsonObject json = new JsonObject();
        json.add("recommand", recommend);
        send(exchange, 200, "application/json", json.toString());
    }
}
