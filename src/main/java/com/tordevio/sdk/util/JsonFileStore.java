package com.tordevio.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps the last copy of a backend list as a JSON file in the app's files, so that screens can
 * load it without the network.
 */
public class JsonFileStore {
    /** Reads the backend's JSON, whose dates are ISO-8601. */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").create();

    private final File mFile;

    public JsonFileStore(Context context, String name) {
        mFile = new File(context.getFilesDir(), name + ".json");
    }

    public synchronized void save(String json) throws IOException {
        Files.write(mFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The stored value, or null when nothing was stored or it can't be read. */
    public synchronized <T> T read(Type type) {
        if (!mFile.exists()) {
            return null;
        }
        try {
            return GSON.fromJson(new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.UTF_8), type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public synchronized void delete() {
        mFile.delete();
    }
}
