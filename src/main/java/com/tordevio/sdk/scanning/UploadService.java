package com.tordevio.sdk.scanning;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.util.FormRequest;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Sends the documents that wait for upload to the backend, in the background: each submitted
 * local document goes as one JSON POST to "documents", with its properties and its pages (the
 * full JPEG in Base64, the rotation and the crop corners). A sent document is dropped from the
 * local ones; one that fails stays for the next start. Stops when nothing is on the way.
 */
public class UploadService extends Service {
    private static final String LOG_TAG = UploadService.class.getName();
    /** Field names as the backend has them: mLoadNumber goes as loadNumber. */
    private static final FieldNamingStrategy NAMES =
            f -> Character.toLowerCase(f.getName().charAt(1)) + f.getName().substring(2);
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(NAMES).create();

    @Inject DocumentManager mDocumentManager;
    @Inject RequestQueue mRequestQueue;
    @Inject IConfig mConfig;
    @Inject LoadManager mLoadManager;

    private final Set<String> mSending = new HashSet<>();
    private int mLastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        ((InjectingApplication) getApplication()).getAppComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        for (Document document : mDocumentManager.getLocalDocuments()) {
            if (document.isSubmitted() && mSending.add(document.getUuid())) {
                send(document);
            }
        }
        stopIfIdle();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void send(Document document) {
        final String uuid = document.getUuid();
        final byte[] body;
        try {
            body = toJson(document).toString().getBytes(StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(LOG_TAG, "Can't read the pages of " + uuid, e);
            mSending.remove(uuid);
            return;
        }
        final Request<String> request = new FormRequest(Request.Method.POST,
                mConfig.getBaseUrl() + "documents", null, mLoadManager.createHeaders(),
                response -> {
                    mDocumentManager.removeLocalDocument(uuid);
                    sent(uuid);
                },
                error -> {
                    Log.w(LOG_TAG, "Upload of " + uuid + " failed: " + error);
                    sent(uuid);
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        };
        // Not retried: a retry after a timeout could send the document twice.
        request.setRetryPolicy(new DefaultRetryPolicy(60_000, 0, 1f));
        mRequestQueue.add(request);
    }

    private static JsonObject toJson(Document document) throws IOException {
        final JsonObject json = GSON.toJsonTree(document).getAsJsonObject();
        json.remove("submitted");
        final JsonArray pages = new JsonArray();
        for (DocumentPage page : document.getPages()) {
            final JsonObject p = new JsonObject();
            p.addProperty("number", page.getPageNumber());
            p.addProperty("rotation", page.getImageSet().getRotation());
            p.add("crop", GSON.toJsonTree(page.getCropBounds().getPoints()));
            p.addProperty("image", Base64.getEncoder().encodeToString(
                    Files.readAllBytes(Paths.get(page.getImageSet().getPath()))));
            pages.add(p);
        }
        json.add("pages", pages);
        return json;
    }

    private void sent(String uuid) {
        mSending.remove(uuid);
        stopIfIdle();
    }

    private void stopIfIdle() {
        if (mSending.isEmpty()) {
            stopSelf(mLastStartId);
        }
    }
}
