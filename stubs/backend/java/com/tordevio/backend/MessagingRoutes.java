package com.tordevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): messaging for the
 * signed-in driver. {@code GET /api/messaging/sync} replies {conversations, contacts, forms,
 * newsFeeds, videoLibraries} (news items carry the driver's readAt);
 * {@code POST /api/conversations} (JSON transactionUuid, formVersionId, contactId, values) starts a
 * conversation and replies it; {@code POST /api/news_items/read} (JSON ids) and
 * {@code POST /api/video_events} (JSON videoId, type, createdAt) record what the driver did.
 */
public final class MessagingRoutes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    private MessagingRoutes() {
    }

    public static void register(Backend b) {
        b.route("GET", "/api/messaging/sync", Backend.signedIn(call -> {
            JsonObject reply = new JsonObject();
            reply.add("conversations", b.forDriver("conversations", call.driver()));
            reply.add("contacts", b.collection("contacts"));
            reply.add("forms", forms(b, call));
            JsonArray feeds = b.collection("news_feeds").deepCopy();
            for (JsonElement read : b.forDriver("news_reads", call.driver())) {
                String id = Backend.text(read.getAsJsonObject(), "newsItemId");
                for (JsonElement feed : feeds) {
                    for (JsonElement item : feed.getAsJsonObject().getAsJsonArray("newsItems")) {
                        if (id.equals(Backend.text(item.getAsJsonObject(), "id"))) {
                            item.getAsJsonObject().add("readAt", read.getAsJsonObject().get("readAt"));
                        }
                    }
                }
            }
            reply.add("newsFeeds", feeds);
            reply.add("videoLibraries", b.collection("video_libraries"));
            return Reply.ok(reply);
        }));
        b.route("POST", "/api/conversations", Backend.signedIn(call -> startConversation(b, call)));
        b.route("POST", "/api/news_items/read", Backend.signedIn(call -> {
            for (JsonElement id : call.jsonObject().getAsJsonArray("ids")) {
                JsonObject read = new JsonObject();
                read.addProperty("driver", Backend.text(call.driver(), "username"));
                read.addProperty("newsItemId", id.getAsString());
                read.addProperty("readAt", now());
                b.append("news_reads", read);
            }
            return Reply.raw(204, "text/plain", new byte[0]);
        }));
        b.route("POST", "/api/video_events", Backend.signedIn(call -> {
            JsonObject event = call.jsonObject();
            if (event.get("videoId") == null || event.get("type") == null) {
                return Reply.error(422, "videoId and type are needed");
            }
            event.remove("id");
            event.addProperty("driver", Backend.text(call.driver(), "username"));
            return Reply.json(201, b.append("video_events", event));
        }));
    }

    /**
     * The forms, where a field RESEND-RECIPIENT offers the driver's favorites first, marked
     * "favorite", and then its own options that are not among them.
     */
    private static JsonArray forms(Backend b, Call call) {
        JsonArray forms = b.collection("forms").deepCopy();
        for (JsonElement form : forms) {
            for (JsonElement v : form.getAsJsonObject().getAsJsonArray("formVersions")) {
                for (JsonElement f : v.getAsJsonObject().getAsJsonArray("fields")) {
                    if (!"RESEND-RECIPIENT".equals(Backend.text(f.getAsJsonObject(), "code"))) {
                        continue;
                    }
                    JsonObject metadata = JsonParser.parseString(Backend.text(f.getAsJsonObject(), "metadata"))
                            .getAsJsonObject();
                    JsonArray options = new JsonArray();
                    for (JsonElement favorite : b.forDriver("favorites", call.driver())) {
                        String id = Backend.text(favorite.getAsJsonObject(), "id");
                        JsonObject option = new JsonObject();
                        option.addProperty("label", id.substring(id.indexOf(':') + 1));
                        option.addProperty("value", id);
                        option.addProperty("favorite", true);
                        options.add(option);
                    }
                    for (JsonElement option : metadata.getAsJsonArray("options")) {
                        if (DocumentRoutes.favorite(b, call, Backend.text(option.getAsJsonObject(), "value")) == null) {
                            options.add(option);
                        }
                    }
                    metadata.add("options", options);
                    f.getAsJsonObject().addProperty("metadata", metadata.toString());
                }
            }
        }
        return forms;
    }

    private static Reply startConversation(Backend b, Call call) {
        JsonObject request = call.jsonObject();
        JsonObject version = null;
        for (JsonElement form : b.collection("forms")) {
            for (JsonElement v : form.getAsJsonObject().getAsJsonArray("formVersions")) {
                if (String.valueOf(call.field("formVersionId")).equals(Backend.text(v.getAsJsonObject(), "id"))) {
                    version = v.getAsJsonObject();
                }
            }
        }
        String uuid = call.field("transactionUuid");
        if (version == null || uuid == null || !request.has("values") || !request.get("values").isJsonObject()) {
            return Reply.error(422, "a known formVersionId, a transactionUuid and values are needed");
        }
        JsonObject values = request.getAsJsonObject("values");
        StringBuilder summary = new StringBuilder();
        for (JsonElement f : version.getAsJsonArray("fields")) {
            JsonObject field = f.getAsJsonObject();
            JsonElement value = values.get(Backend.text(field, "code"));
            if (value != null && !value.isJsonNull()) {
                summary.append(summary.length() > 0 ? "; " : "").append(Backend.text(field, "label"))
                        .append(": ").append(value.getAsString());
            }
        }
        String contactId = call.field("contactId");
        JsonObject contact = contactId == null ? null : b.find("contacts", contactId);
        long txId = 0;
        for (JsonElement c : b.collection("conversations")) {
            for (JsonElement tx : c.getAsJsonObject().getAsJsonArray("txs")) {
                txId = Math.max(txId, tx.getAsJsonObject().get("id").getAsLong());
            }
        }
        JsonObject tx = new JsonObject();
        tx.addProperty("id", txId + 1);
        tx.addProperty("uuid", uuid);
        tx.addProperty("sender", Backend.text(call.driver().getAsJsonObject("identity"), "name"));
        tx.addProperty("summary", summary.toString());
        tx.addProperty("sentAt", now());
        tx.addProperty("outbound", true);
        tx.add("values", values);
        JsonArray txs = new JsonArray();
        txs.add(tx);
        JsonObject conversation = new JsonObject();
        conversation.addProperty("driver", Backend.text(call.driver(), "username"));
        conversation.addProperty("subject", Backend.text(version, "name"));
        conversation.addProperty("contactName", contact == null ? "Dispatch" : Backend.text(contact, "name"));
        conversation.addProperty("updatedAt", now());
        conversation.add("txs", txs);
        return Reply.json(201, b.append("conversations", conversation));
    }

    private static String now() {
        return OffsetDateTime.now().format(DATE);
    }
}
