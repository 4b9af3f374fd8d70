// Stand-in replacement server for the ad networks' creative host, where the ad SDK stand-ins
// (com.norlanex.mdt.sdk.ad.nativead.NativeAd, com.facebook.ads.NativeAd) point their icon and
// image URLs: GET /NETWORK/PLACEMENT/NAME.png?w=..&h=.. answers a PNG of that size in the colour
// given for the network; unknown networks or sizes get 404.
package servers;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AdCreativeServer extends ReplacementServer {

    /** The ServerSettings name the ad SDK stand-ins read. */
    public static final String SETTING = "adcreatives";

    private final Map<String, Integer> colours = new ConcurrentHashMap<String, Integer>();

    public AdCreativeServer(int port) {
        super(SETTING, port);
    }

    /** Creatives of this network ("adtiming", "facebook") are drawn in this RGB colour. */
    public void addNetwork(String network, int rgb) {
        colours.put(network, rgb);
    }

    @Override
    protected void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String[] parts = path.split("/");
        Integer rgb = parts.length == 4 && parts[3].endsWith(".png") ? colours.get(parts[1]) : null;
        Double w = number(query.get("w"));
        Double h = number(query.get("h"));
        if (rgb == null || w == null || h == null || w < 1 || h < 1 || w > 2048 || h > 2048) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        BufferedImage image = new BufferedImage(w.intValue(), h.intValue(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
