package com.tordevio.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): what a route of
 * {@link Backend} sends back, a status and a body (JSON unless made with {@link #raw}).
 */
public record Reply(int status, String contentType, byte[] body) {

    private static final String JSON = "application/json; charset=utf-8";

    /** 200 with the element as JSON. */
    public static Reply ok(JsonElement json) {
        return json(200, json.toString());
    }

    /** The status with the element as JSON. */
    public static Reply json(int status, JsonElement json) {
        return json(status, json.toString());
    }

    /** The status with JSON text as it is. */
    public static Reply json(int status, String jsonText) {
        return new Reply(status, JSON, jsonText.getBytes(StandardCharsets.UTF_8));
    }

    /** The status with {"error": message}. */
    public static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return json(status, o);
    }

    /** Any other body, e.g. an image; an empty body sends none (e.g. 204). */
    public static Reply raw(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }
}
