package com.tordevio.backend;

import com.google.gson.JsonElement;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): one request that
 * {@link Backend} received, as the tests read it from {@link Backend#received()}. {@code query} is
 * the raw query string or null, {@code headers} ignore case, {@code form} holds the fields of an
 * application/x-www-form-urlencoded body (else empty), {@code json} a JSON body (else null).
 */
public record Received(String method, String path, String query, Map<String, List<String>> headers,
        String body, Map<String, String> form, JsonElement json) {

    /** The first value of a header, or null. */
    public String header(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
