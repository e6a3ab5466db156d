package com.tordevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Base64;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): the driver's
 * scanned documents.
 * <ul>
 * <li>{@code POST /api/documents} takes the JSON that the app's upload sends (uuid, loadNumber,
 * docTypes, custom, ..., pages with number, rotation, crop and the JPEG in Base64) and keeps it in
 * "documents" under its uuid, with the driver and each page's size in bytes; 422 for a document
 * without pages or with a page that is not a JPEG.</li>
 * <li>{@code POST /api/documents/{uuid}/share} with form fields recipient_type and recipient_value
 * sends a document again: kept in "shares", and the recipient ("type:value") joins the driver's
 * "favorites"; 404 for a document that the driver does not have.</li>
 * <li>{@code DELETE /api/favorites/{favorite}} removes a favorite ("type:value"); 404 if absent.</li>
 * </ul>
 */
public final class DocumentRoutes {

    private DocumentRoutes() {
    }

    public static void register(Backend b) {
        b.route("POST", "/api/documents", Backend.signedIn(call -> {
            JsonObject document = call.jsonObject().deepCopy();
            JsonArray pages = document.getAsJsonArray("pages");
            if (Backend.text(document, "uuid") == null || pages == null || pages.isEmpty()) {
                return Reply.error(422, "a document needs a uuid and pages");
            }
            for (JsonElement e : pages) {
                JsonObject page = e.getAsJsonObject();
                String base64 = Backend.text(page, "image");
                byte[] image = base64 == null ? new byte[0] : Base64.getDecoder().decode(base64);
                if (image.length < 2 || (image[0] & 0xff) != 0xFF || (image[1] & 0xff) != 0xD8) {
                    return Reply.error(422, "page " + Backend.text(page, "number") + " is not a JPEG");
                }
                page.addProperty("bytes", image.length);
            }
            String uuid = Backend.text(document, "uuid");
            document.remove("uuid");
            document.addProperty("id", uuid);
            document.addProperty("driver", Backend.text(call.driver(), "username"));
            JsonObject earlier = b.find("documents", uuid);
            if (earlier != null) {
                b.collection("documents").remove(earlier);
            }
            // The pages that a rescan request asked for have come: the request is done.
            JsonObject rescan = Backend.text(document, "rescanRequestId") == null ? null
                    : b.find("rescan_requests", Backend.text(document, "rescanRequestId"));
            if (rescan != null) {
                rescan.addProperty("status", "COMPLETED");
            }
            return Reply.json(201, b.append("documents", document));
        }));
        b.route("POST", "/api/documents/{uuid}/share", Backend.signedIn(call -> {
            JsonObject document = b.find("documents", call.param("uuid"));
            String type = call.field("recipient_type");
            String value = call.field("recipient_value");
            if (document == null || !b.forDriver("documents", call.driver()).contains(document)) {
                return Reply.error(404, "no such document");
            }
            if (type == null || value == null || type.isEmpty() || value.isEmpty()) {
                return Reply.error(422, "recipient_type and recipient_value are needed");
            }
            String username = Backend.text(call.driver(), "username");
            JsonObject share = new JsonObject();
            share.addProperty("document", call.param("uuid"));
            share.addProperty("loadNumber", Backend.text(document, "loadNumber"));
            share.add("docTypes", document.get("docTypes"));
            share.addProperty("recipientType", type);
            share.addProperty("recipientValue", value);
            share.addProperty("driver", username);
            b.append("shares", share);
            if (favorite(b, call, type + ":" + value) == null) {
                JsonObject favorite = new JsonObject();
                favorite.addProperty("id", type + ":" + value);
                favorite.addProperty("driver", username);
                b.append("favorites", favorite);
            }
            return Reply.ok(share);
        }));
        b.route("DELETE", "/api/favorites/{favorite}", Backend.signedIn(call -> {
            JsonObject favorite = favorite(b, call, call.param("favorite"));
            if (favorite == null) {
                return Reply.error(404, "no such favorite");
            }
            b.collection("favorites").remove(favorite);
            return Reply.ok(favorite);
        }));
    }

    static JsonObject favorite(Backend b, Call call, String id) {
        for (JsonElement e : b.forDriver("favorites", call.driver())) {
            if (id.equals(Backend.text(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
