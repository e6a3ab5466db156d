package com.tordevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.Base64;
import java.util.Comparator;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): the documents a
 * driver sent, as the documents screen lists them.
 * <ul>
 * <li>{@code GET /api/documents?seconds=N[&order_number=X]}: {"documents": [...]} sent in the last N
 * seconds (for that order), newest first by "sentAt"; one without it counts as sent when first listed.
 * A document is ready once "processing_seconds" (a top-level number in the data, default 5) have
 * passed since it was sent, or when it is marked "processed"; the open rescan request
 * for its load and type is named on it.</li>
 * <li>{@code GET /api/documents/{uuid}}: one document with its page image URLs;
 * {@code GET /api/documents/{uuid}/pages/{n}}: the JPEG of page n as uploaded, where it was kept;
 * without sign-in, as the app's image views send no sign-in header.</li>
 * <li>{@code DELETE /api/documents/{uuid}}: removes it.</li>
 * </ul>
 */
public final class SentDocumentRoutes {

    private SentDocumentRoutes() {
    }

    public static void register(Backend b) {
        b.route("GET", "/api/documents", Backend.signedIn(call -> {
            Instant since = Instant.now().minusSeconds(Long.parseLong(call.query("seconds")));
            String order = call.query("order_number");
            JsonArray out = new JsonArray();
            for (JsonElement e : b.forDriver("documents", call.driver())) {
                JsonObject document = e.getAsJsonObject();
                if (sentAt(document).isBefore(since) || (order != null && !order.equals(orderOf(b, document)))) {
                    continue;
                }
                out.add(describe(b, document));
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) {
                newestFirst.add(out.get(i));
            }
            // By sent time; of those sent at the same time, the last stored first.
            newestFirst.asList().sort(
                    Comparator.comparing((JsonElement d) -> sentAt(d.getAsJsonObject())).reversed());
            JsonObject reply = new JsonObject();
            reply.add("documents", newestFirst);
            return Reply.ok(reply);
        }));
        b.route("GET", "/api/documents/{uuid}", Backend.signedIn(call -> {
            JsonObject document = owned(b, call);
            return document == null ? Reply.error(404, "no such document") : Reply.ok(describe(b, document));
        }));
        b.route("GET", "/api/documents/{uuid}/pages/{number}", call -> {
            JsonObject document = b.find("documents", call.param("uuid"));
            JsonArray pages = document == null ? null : document.getAsJsonArray("pages");
            int number = Integer.parseInt(call.param("number"));
            if (pages == null || number < 1 || number > pages.size()
                    || Backend.text(pages.get(number - 1).getAsJsonObject(), "image") == null) {
                return Reply.error(404, "no such page image");
            }
            return Reply.raw(200, "image/jpeg", Base64.getDecoder().decode(
                    Backend.text(pages.get(number - 1).getAsJsonObject(), "image")));
        });
        b.route("DELETE", "/api/documents/{uuid}", Backend.signedIn(call -> {
            JsonObject document = owned(b, call);
            if (document == null) {
                return Reply.error(404, "no such document");
            }
            b.collection("documents").remove(document);
            return Reply.ok(document);
        }));
    }

    private static JsonObject owned(Backend b, Call call) {
        JsonObject document = b.find("documents", call.param("uuid"));
        return document != null && b.forDriver("documents", call.driver()).contains(document) ? document : null;
    }

    private static Instant sentAt(JsonObject document) {
        if (!document.has("sentAt")) {
            document.addProperty("sentAt", Instant.now().toString());
        }
        return Instant.parse(Backend.text(document, "sentAt"));
    }

    /** The order number of the document's load, found by its load number or order number. */
    private static String orderOf(Backend b, JsonObject document) {
        for (JsonElement load : b.collection("loads")) {
            String number = Backend.text(document, "loadNumber");
            if (number.equals(Backend.text(load.getAsJsonObject(), "displayIdentifier"))
                    || number.equals(Backend.text(load.getAsJsonObject(), "orderNumber"))) {
                return Backend.text(load.getAsJsonObject(), "orderNumber");
            }
        }
        return null;
    }

    private static JsonObject describe(Backend b, JsonObject document) {
        String uuid = Backend.text(document, "id");
        JsonArray types = document.getAsJsonArray("docTypes");
        String type = types == null || types.isEmpty() ? null : types.get(0).getAsString();
        JsonElement processing = b.data().get("processing_seconds");
        Instant readyAt = sentAt(document).plusSeconds(processing == null ? 5 : processing.getAsLong());
        JsonObject out = new JsonObject();
        out.addProperty("uuid", uuid);
        out.addProperty("documentType", type);
        out.addProperty("loadNumber", Backend.text(document, "loadNumber"));
        out.addProperty("sentAt", Backend.text(document, "sentAt"));
        JsonElement processed = document.get("processed");
        out.addProperty("ready", (processed != null && processed.getAsBoolean()) || !Instant.now().isBefore(readyAt));
        out.addProperty("detailsUrl", b.baseUrl() + "documents/" + uuid);
        for (JsonElement e : b.collection("rescan_requests")) {
            JsonObject request = e.getAsJsonObject();
            JsonArray asked = request.getAsJsonArray("documentTypes");
            if ("OPEN".equals(Backend.text(request, "status"))
                    && Backend.text(document, "loadNumber").equals(Backend.text(request, "loadNumber"))
                    && asked != null && type != null && asked.contains(new JsonPrimitive(type))) {
                out.addProperty("rescanRequestId", Backend.text(request, "id"));
            }
        }
        JsonArray pages = new JsonArray();
        JsonArray stored = document.getAsJsonArray("pages");
        for (int i = 1; stored != null && i <= stored.size(); i++) {
            pages.add(b.baseUrl() + "documents/" + uuid + "/pages/" + i);
        }
        out.add("pageUrls", pages);
        return out;
    }
}
