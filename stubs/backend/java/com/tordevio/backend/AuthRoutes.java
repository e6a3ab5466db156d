package com.tordevio.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): signing in.
 * {@code POST /api/sessions} with form fields username and password replies the driver's
 * "identity" (token, name, ...) from "drivers", or 401.
 */
public final class AuthRoutes {

    private AuthRoutes() {
    }

    public static void register(Backend b) {
        b.route("POST", "/api/sessions", call -> {
            String username = call.field("username");
            String password = call.field("password");
            for (JsonElement e : b.collection("drivers")) {
                JsonObject driver = e.getAsJsonObject();
                if (username != null && username.equals(Backend.text(driver, "username"))
                        && password != null && password.equals(Backend.text(driver, "password"))) {
                    return Reply.ok(driver.getAsJsonObject("identity"));
                }
            }
            return Reply.error(401, "invalid credentials");
        });
    }
}
