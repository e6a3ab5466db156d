package com.tordevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URI;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): loads and rescan
 * requests of the signed-in driver. {@code GET /api/loads[?active=true|false]} and
 * {@code GET /api/rescan_requests} (the open ones, their page thumbnails as absolute URLs on this
 * server) reply JSON arrays; without a signed-in driver, 401.
 */
public final class LoadRoutes {

    private LoadRoutes() {
    }

    public static void register(Backend b) {
        b.route("GET", "/api/loads", Backend.signedIn(call -> {
            JsonArray loads = b.forDriver("loads", call.driver());
            String active = call.query("active");
            if (active == null) {
                return Reply.ok(loads);
            }
            JsonArray filtered = new JsonArray();
            for (JsonElement load : loads) {
                JsonElement flag = load.getAsJsonObject().get("active");
                if (Boolean.parseBoolean(active) == (flag != null && flag.getAsBoolean())) {
                    filtered.add(load);
                }
            }
            return Reply.ok(filtered);
        }));
        b.route("GET", "/api/rescan_requests", Backend.signedIn(call -> {
            JsonArray open = new JsonArray();
            for (JsonElement request : b.forDriver("rescan_requests", call.driver())) {
                if ("OPEN".equals(Backend.text(request.getAsJsonObject(), "status"))) {
                    JsonObject out = request.getAsJsonObject().deepCopy();
                    for (JsonElement page : out.getAsJsonArray("documentPages")) {
                        page.getAsJsonObject().addProperty("thumbnailUrl", URI.create(b.baseUrl())
                                .resolve(Backend.text(page.getAsJsonObject(), "thumbnailUrl")).toString());
                    }
                    open.add(out);
                }
            }
            return Reply.ok(open);
        }));
    }
}
