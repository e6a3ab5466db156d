package com.tordevio.backend;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): a driver declines
 * a rescan request. {@code POST /api/rescan_requests/{id}/decline} with the form field
 * {@code reason_id} (one of the request's decline reasons) marks it DECLINED; an unknown request
 * or reason gives 404 or 422.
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
    }
}
