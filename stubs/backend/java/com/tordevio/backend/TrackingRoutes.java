package com.tordevio.backend;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): the driver's
 * location for a load. {@code POST /api/loads/{id}/location_updates} with form fields latitude,
 * longitude and recorded_at adds an entry to "location_updates" and replies it with 201; a load that
 * is not the driver's gives 404, a missing or unreadable coordinate 400, no signed-in driver 401.
 */
public final class TrackingRoutes {

    private TrackingRoutes() {
    }

    public static void register(Backend b) {
        b.route("POST", "/api/loads/{id}/location_updates", Backend.signedIn(call -> {
            String username = Backend.text(call.driver(), "username");
            JsonObject load = b.find("loads", call.param("id"));
            if (load == null || !username.equals(Backend.text(load, "driver"))) {
                return Reply.error(404, "no such load");
            }
            JsonObject update = new JsonObject();
            try {
                update.addProperty("latitude", Double.parseDouble(call.field("latitude")));
                update.addProperty("longitude", Double.parseDouble(call.field("longitude")));
            } catch (NullPointerException | NumberFormatException e) {
                return Reply.error(400, "latitude and longitude are required");
            }
            update.addProperty("load", call.param("id"));
            update.addProperty("driver", username);
            update.addProperty("recorded_at", call.field("recorded_at"));
            return Reply.json(201, b.append("location_updates", update));
        }));
    }
}
