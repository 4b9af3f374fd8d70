// Shared part of the stand-in replacement servers for the launcher's outside services: a plain JDK
// HttpServer bound to 127.0.0.1 that hands each request's path and query to the subclass, and
// points the com.melterio.util.ServerSettings setting of its service at itself.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class ReplacementServer {

    private final String settingName;
    private final int port;
    private HttpServer server;

    /**
     * @param settingName the ServerSettings name of the service (ServerSettings.WEATHER...)
     * @param port        the port to bind on 127.0.0.1, 0 for any free one
     */
    protected ReplacementServer(String settingName, int port) {
        this.settingName = settingName;
        this.port = port;
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Stops the server and drops the setting when it still points here. */
    public synchronized void stop() {
        if (server == null) {
            return;
        }
        String key = "melterio.server." + settingName;
        if (getBaseUrl().equals(System.getProperty(key))) {
            System.clearProperty(key);
        }
        server.stop(0);
        server = null;
    }

    /** "http://127.0.0.1:PORT/" of the running server. */
    public synchronized String getBaseUrl() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Sets the system property "melterio.server.NAME" to getBaseUrl(), so that the client reads
     * this server's address from ServerSettings.
     */
    public void pointSettings() {
        System.setProperty("melterio.server." + settingName, getBaseUrl());
    }

    /** Answers one request; path is the decoded path, query the decoded parameters. */
    protected abstract void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException;

    protected static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Parses a number parameter; null when missing or not a number. */
    protected static Double number(String value) {
        try {
            return value == null ? null : Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in kilometres. */
    protected static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
