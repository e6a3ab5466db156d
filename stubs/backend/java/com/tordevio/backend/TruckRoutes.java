package com.tordevio.backend;

import com.google.gson.JsonArray;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): the driver's truck.
 * {@code GET /api/truck} gives the first entry of "trucks" for the driver (id, name, summary,
 * location), or 404 when the driver has none.
 */
public final class TruckRoutes {

    private TruckRoutes() {
    }

    public static void register(Backend b) {
        b.route("GET", "/api/truck", Backend.signedIn(call -> {
            JsonArray trucks = b.forDriver("trucks", call.driver());
            return trucks.isEmpty() ? Reply.error(404, "no truck") : Reply.ok(trucks.get(0));
        }));
    }
}
