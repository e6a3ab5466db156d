package com.tordevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): loads and rescan
 * requests of the signed-in driver. {@code GET /api/loads[?active=true|false]} and
 * {@code GET /api/rescan_requests} (the open ones) reply JSON arrays; without a signed-in driver, 401.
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
                    open.add(request);
                }
            }
            return Reply.ok(open);
        }));
    }
}
