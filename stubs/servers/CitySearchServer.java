// Stand-in replacement server for the Yahoo city suggestion search that
// com.melterio.launcher.weather.YahooWeatherProvider calls (gossip-gl-location, output=xml): answers
// <m><s k=".." d="..&woeid=..&pn=..&s=..&sc=..&c=..&"/></m> with the given cities whose English or
// local name starts with the "command" text.
package servers;

import com.melterio.util.ServerSettings;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CitySearchServer extends ReplacementServer {

    private final List<String[]> cities = new CopyOnWriteArrayList<String[]>();

    /**
     * Note: YahooWeatherProvider reads its base address once, when its class is loaded, so
     * pointSettings() must come before the provider is first used.
     */
    public CitySearchServer(int port) {
        super(ServerSettings.CITY_SEARCH, port);
    }

    /** Adds a city; any value but enName may be null. */
    public void addCity(String woeid, String enName, String localName, String state, String stateCode,
            String countryCode) {
        cities.add(new String[] {woeid, enName, localName, state, stateCode, countryCode});
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String command = query.get("command");
        if (!path.startsWith("/gossip-gl-location") || command == null) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String text = command.trim().toLowerCase(Locale.ROOT);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><m>");
        for (String[] c : cities) {
            if (text.length() > 0 && (startsWith(c[1], text) || startsWith(c[2], text))) {
                // The client's patterns need a '&' before and after each value.
                String d = "iso=" + (c[5] == null ? "" : c[5]) + field("woeid", c[0]) + field("pn", c[2])
                        + field("s", c[3]) + field("sc", c[4]) + field("c", c[5]) + "&";
                xml.append("<s k=\"").append(escape(c[1])).append("\" d=\"").append(escape(d)).append("\"/>");
            }
        }
        xml.append("</m>");
        send(exchange, 200, "text/xml", xml.toString());
    }

    private static boolean startsWith(String name, String text) {
        return name != null && name.toLowerCase(Locale.ROOT).startsWith(text);
    }

    private static String field(String key, String value) {
        return value == null ? "" : "&" + key + "=" + value;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
