package com.tordevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): training videos.
 * The libraries ("video_libraries", each with its "videos") reach the app in the messaging sync
 * (see {@link NewsRoutes}); {@code POST /api/video_events} (JSON videoId, type PARTIAL or COMPLETE,
 * createdAt) adds the driver's event to "video_events" and replies it with 201; without a known
 * video or a type the reply is 422.
 */
public final class VideoRoutes {

    private VideoRoutes() {
    }

    public static void register(Backend b) {
        b.route("POST", "/api/video_events", Backend.signedIn(call -> {
            JsonObject event = call.jsonObject();
            String type = Backend.text(event, "type");
            if (!"PARTIAL".equals(type) && !"COMPLETE".equals(type) || !knownVideo(b, Backend.text(event, "videoId"))) {
                return Reply.error(422, "a known videoId and a type PARTIAL or COMPLETE are needed");
            }
            event.remove("id");
            event.addProperty("driver", Backend.text(call.driver(), "username"));
            return Reply.json(201, b.append("video_events", event));
        }));
    }

    /** A copy of the video libraries. */
    public static JsonArray libraries(Backend b) {
        return b.collection("video_libraries").deepCopy();
    }

    private static boolean knownVideo(Backend b, String videoId) {
        for (var library : b.collection("video_libraries")) {
            for (var video : library.getAsJsonObject().getAsJsonArray("videos")) {
                if (Backend.text(video.getAsJsonObject(), "id").equals(videoId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
