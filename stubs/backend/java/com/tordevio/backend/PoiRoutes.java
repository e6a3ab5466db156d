package com.tordevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): points of interest
 * near a point and their marker icons. {@code GET /api/pois?lat=&lng=&radius=} (radius in meters)
 * replies the entries of "pois" within that great-circle distance, each with an {@code icon_url}
 * on this server when it names an icon; a missing or unreadable number gives 400, no signed-in
 * driver 401. {@code GET /api/poi_icons/{name}[@2x|@3x].png} draws the icon of "poi_icons" with that
 * id as a 24 px dot in its colour, two or three times as large for @2x and @3x.
 */
public final class PoiRoutes {

    private static final double EARTH_RADIUS_METERS = 6371008.8;
    private static final Pattern ICON = Pattern.compile("([a-z_]+)(?:@([23])x)?\\.png");

    private PoiRoutes() {
    }

    public static void register(Backend b) {
        b.route("GET", "/api/pois", Backend.signedIn(call -> {
            double lat;
            double lng;
            double radius;
            try {
                lat = Double.parseDouble(call.query("lat"));
                lng = Double.parseDouble(call.query("lng"));
                radius = Double.parseDouble(call.query("radius"));
            } catch (NullPointerException | NumberFormatException e) {
                return Reply.error(400, "lat, lng and radius are required");
            }
            JsonArray near = new JsonArray();
            for (JsonElement e : b.collection("pois")) {
                JsonObject poi = e.getAsJsonObject();
                if (distance(lat, lng, poi.get("lat").getAsDouble(), poi.get("lng").getAsDouble()) <= radius) {
                    JsonObject out = poi.deepCopy();
                    JsonElement icon = out.remove("icon");
                    if (icon != null) {
                        out.addProperty("icon_url", "http://" + call.header("Host") + "/api/poi_icons/"
                                + icon.getAsString() + ".png");
                    }
                    near.add(out);
                }
            }
            return Reply.ok(near);
        }));
        b.route("GET", "/api/poi_icons/{file}", call -> {
            Matcher m = ICON.matcher(call.param("file"));
            JsonObject icon = m.matches() ? b.find("poi_icons", m.group(1)) : null;
            if (icon == null) {
                return Reply.error(404, "no such icon");
            }
            int size = 24 * (m.group(2) == null ? 1 : Integer.parseInt(m.group(2)));
            return Reply.raw(200, "image/png", dot(size, Color.decode(Backend.text(icon, "color"))));
        });
    }

    /** Haversine distance in meters. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static byte[] dot(int size, Color color) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillOval(0, 0, size - 1, size - 1);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
