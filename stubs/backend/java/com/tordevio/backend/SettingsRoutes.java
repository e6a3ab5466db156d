package com.tordevio.backend;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): verifying the
 * signed-in driver. {@code POST /api/sessions/verify} with a JSON object of changed custom settings
 * (field code to value; may be empty) stores them in the driver's identity ("custom") and replies
 * the identity; no signed-in driver gives 401.
 */
public final class SettingsRoutes {

    private SettingsRoutes() {
    }

    public static void register(Backend b) {
        b.route("POST", "/api/sessions/verify", Backend.signedIn(call -> {
            JsonObject identity = call.driver().getAsJsonObject("identity");
            JsonObject custom = identity.getAsJsonObject("custom");
            if (custom == null) {
                custom = new JsonObject();
                identity.add("custom", custom);
            }
            for (String code : call.jsonObject().keySet()) {
                custom.add(code, call.jsonObject().get(code));
            }
            return Reply.ok(identity);
        }));
    }
}
