package com.tordevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): news feeds and
 * what the driver has read. The feeds ("news_feeds", each with its "newsItems") reach the app in
 * {@code GET /api/messaging/sync} as {newsFeeds, videoLibraries}, each item carrying the driver's
 * readAt; {@code POST /api/news_items/read} (JSON slug, ids) adds an entry to "news_reads" for each
 * item the driver has not read yet and replies 204.
 */
public final class NewsRoutes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    private NewsRoutes() {
    }

    public static void register(Backend b) {
        // The sync's news and video parts; the messaging area's sync serves them with its own.
        b.route("GET", "/api/messaging/sync", Backend.signedIn(call -> {
            JsonObject reply = new JsonObject();
            reply.add("newsFeeds", feeds(b, call.driver()));
            reply.add("videoLibraries", VideoRoutes.libraries(b));
            return Reply.ok(reply);
        }));
        b.route("POST", "/api/news_items/read", Backend.signedIn(call -> {
            JsonElement ids = call.jsonObject().get("ids");
            if (ids == null || !ids.isJsonArray()) {
                return Reply.error(422, "ids are needed");
            }
            String username = Backend.text(call.driver(), "username");
            for (JsonElement id : ids.getAsJsonArray()) {
                if (readAt(b, call.driver(), id.getAsString()) == null) {
                    JsonObject read = new JsonObject();
                    read.addProperty("driver", username);
                    read.addProperty("newsItemId", id.getAsString());
                    read.addProperty("readAt", OffsetDateTime.now().format(DATE));
                    b.append("news_reads", read);
                }
            }
            return Reply.raw(204, "text/plain", new byte[0]);
        }));
    }

    /** A copy of the feeds whose items carry the driver's readAt. */
    public static JsonArray feeds(Backend b, JsonObject driver) {
        JsonArray feeds = b.collection("news_feeds").deepCopy();
        for (JsonElement feed : feeds) {
            for (JsonElement item : feed.getAsJsonObject().getAsJsonArray("newsItems")) {
                JsonElement readAt = readAt(b, driver, Backend.text(item.getAsJsonObject(), "id"));
                if (readAt != null) {
                    item.getAsJsonObject().add("readAt", readAt);
                }
            }
        }
        return feeds;
    }

    private static JsonElement readAt(Backend b, JsonObject driver, String itemId) {
        for (JsonElement read : b.forDriver("news_reads", driver)) {
            if (itemId.equals(Backend.text(read.getAsJsonObject(), "newsItemId"))) {
                return read.getAsJsonObject().get("readAt");
            }
        }
        return null;
    }
}
