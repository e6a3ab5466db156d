package com.tordevio.backend;

import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): a driver declines
 * a rescan request. {@code POST /api/rescan_requests/{id}/decline} with the form field
 * {@code reason_id} (one of the request's decline reasons) marks it DECLINED; an unknown request
 * or reason gives 404 or 422. {@code GET /api/pages/{file}}, without sign-in, draws the page
 * thumbnail that a request's page names as {@code pages/{file}} (a small PNG); 404 for any other.
 */
public final class RescanRoutes {

    private RescanRoutes() {
    }

    public static void register(Backend b) {
        b.route("POST", "/api/rescan_requests/{id}/decline", Backend.signedIn(call -> {
            JsonObject request = b.find("rescan_requests", call.param("id"));
            if (request == null || !Backend.text(call.driver(), "username").equals(Backend.text(request, "driver"))) {
                return Reply.error(404, "no such rescan request");
            }
            String reason = call.field("reason_id");
            boolean known = false;
            for (var offered : request.getAsJsonArray("availableDeclineReasons")) {
                known |= offered.getAsJsonObject().get("id").getAsString().equals(reason);
            }
            if (!known) {
                return Reply.error(422, "unknown decline reason");
            }
            request.addProperty("status", "DECLINED");
            request.addProperty("declineReasonId", reason);
            return Reply.ok(request);
        }));
        b.route("GET", "/api/pages/{file}", call -> {
            for (var request : b.collection("rescan_requests")) {
                for (var page : request.getAsJsonObject().getAsJsonArray("documentPages")) {
                    if (("pages/" + call.param("file")).equals(Backend.text(page.getAsJsonObject(), "thumbnailUrl"))) {
                        return Reply.raw(200, "image/png", thumbnail());
                    }
                }
            }
            return Reply.error(404, "no such page thumbnail");
        });
    }

    /** A page drawn small: white, with grey lines of text. */
    private static byte[] thumbnail() throws IOException {
        BufferedImage image = new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 48, 64);
        g.setColor(Color.GRAY);
        for (int y = 8; y < 56; y += 6) {
            g.fillRect(6, y, 36, 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
