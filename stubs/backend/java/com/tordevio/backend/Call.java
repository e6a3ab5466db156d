package com.tordevio.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): one request as a
 * route handler of {@link Backend} sees it. {@code params} are the path's {name} segments,
 * {@code query} the decoded query, {@code form} the fields of an application/x-www-form-urlencoded
 * body (else empty), {@code json} a JSON body (else null), {@code headers} ignore case,
 * {@code driver} the driver signed in with {@code Authorization: Token token=...} (else null),
 * {@code body} the raw bytes (for uploads).
 */
public record Call(String method, String path, Map<String, String> params, Map<String, String> query,
        Map<String, String> form, JsonElement json, Map<String, List<String>> headers,
        JsonObject driver, byte[] body) {

    public String param(String name) {
        return params.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    /** A form field, or else a member of a JSON object body, as text; null when neither has it. */
    public String field(String name) {
        String value = form.get(name);
        if (value == null && json != null && json.isJsonObject()) {
            value = Backend.text(json.getAsJsonObject(), name);
        }
        return value;
    }

    /** The first value of a header, or null. */
    public String header(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The JSON body as an object, or an empty one. */
    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }
}
