// Stand-in replacement server for the online theme catalogue that
// com.melterio.launcher.themecenter.OnlineThemeActivity pages through (api/theme/?format=json&
// pagecount=N&offset=M): answers {"theme-list":[..], "end_page":..} with the given themes from
// offset, at most pagecount of them.
package servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melterio.util.ServerSettings;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThemeCatalogServer extends ReplacementServer {

    private final List<JsonObject> themes = new CopyOnWriteArrayList<JsonObject>();

    public ThemeCatalogServer(int port) {
        super(ServerSettings.THEMES, port);
    }

    /** Adds a Google Play theme (item_type 0) to the end of the catalogue. */
    public void addTheme(String packageName, String name, String thumbnailUrl, int installCount) {
        JsonObject theme = new JsonObject();
        theme.addProperty("item_type", 0);
        theme.addProperty("thumbnail_url", thumbnailUrl);
        theme.addProperty("package_name", packageName);
        theme.addProperty("name", name);
        theme.addProperty("count", installCount);
        themes.add(theme);
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        Double pageCount = number(query.get("pagecount"));
        Double offset = number(query.get("offset"));
        if (!path.equals("/api/theme/") || pageCount == null || offset == null
                || pageCount.intValue() < 0 || offset.intValue() < 0) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        int from = Math.min(offset.intValue(), themes.size());
        int to = Math.min(from + pageCount.intValue(), themes.size());
        JsonArray list = new JsonArray();
        for (JsonObject theme : themes.subList(from, to)) {
            list.add(theme);
        }
        JsonObject json = new JsonObject();
        json.add("theme-list", list);
        json.addProperty("end_page", to >= themes.size());
        send(exchange, 200, "application/json", json.toString());
    }
}
