package com.tordevio.sdk.scanning;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.reflect.TypeToken;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.scanning.event.DocumentDeletedEvent;
import com.tordevio.sdk.scanning.event.DocumentDetailsFetchedEvent;
import com.tordevio.sdk.scanning.event.DocumentListChangedEvent;
import com.tordevio.sdk.scanning.event.DocumentResendFailedEvent;
import com.tordevio.sdk.scanning.event.DocumentResentEvent;
import com.tordevio.sdk.scanning.event.FavoriteDeleteFailedEvent;
import com.tordevio.sdk.scanning.event.FavoriteDeletedEvent;
import com.tordevio.sdk.scanning.event.LocalDocumentsLoadedEvent;
import com.tordevio.sdk.scanning.event.SynchronizeFailedEvent;
import com.tordevio.sdk.util.FormRequest;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.JsonFileStore;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The driver's documents: the local ones that wait to be sent (UploadService sends them) and the
 * calls on documents at the backend. Events are posted on the main thread.
 */
public class DocumentManager {
    private static final Type DOCUMENT_LIST = new TypeToken<List<Document>>() {}.getType();

    @Inject IConfig mConfig;
    @Inject EventBus mEventBus;
    @Inject RequestQueue mRequestQueue;
    @Inject LoadManager mLoadManager;

    private final Application mApplication;
    private final JsonFileStore mStore;
    private String mSentUrl;
    private List<SentDocumentResponse.SentDocument> mSent;

    public DocumentManager(Application application) {
        mApplication = application;
        mStore = new JsonFileStore(application, "local_documents");
        ((InjectingApplication) application).getAppComponent().inject(this);
    }

    /**
     * Keeps a copy of the document among the local ones, in place of an earlier copy, and starts
     * UploadService, which sends it once it is submitted.
     */
    public synchronized void upload(Document document) {
        final List<Document> documents = getLocalDocuments();
        documents.removeIf(d -> d.getUuid().equals(document.getUuid()));
        documents.add(document);
        save(documents);
        mApplication.startService(new Intent(mApplication, UploadService.class));
    }

    /** The documents kept on this device, oldest first. */
    public synchronized List<Document> getLocalDocuments() {
        final List<Document> documents = mStore.read(DOCUMENT_LIST);
        return documents != null ? documents : new ArrayList<>();
    }

    /**
     * Drops a local document once the backend has it, and posts the local documents and the last
     * list of sent ones again, which now holds it.
     */
    public synchronized void removeLocalDocument(String uuid) {
        final List<Document> documents = getLocalDocuments();
        documents.removeIf(d -> d.getUuid().equals(uuid));
        save(documents);
        fetchRemainingClosedDocuments();
        if (mSentUrl != null) {
            fetchSent(mSentUrl);
        }
    }

    /** Has the backend send a sent document again, to a recipient of the type ("email", ...). */
    public void shareDocument(String uuid, String type, String value) {
        final Map<String, String> params = new HashMap<>();
        params.put("recipient_type", type);
        params.put("recipient_value", value);
        mRequestQueue.add(new FormRequest(Request.Method.POST,
                mConfig.getBaseUrl() + "documents/" + Uri.encode(uuid) + "/share", params,
                mLoadManager.createHeaders(),
                response -> mEventBus.post(new DocumentResentEvent()),
                error -> mEventBus.post(new DocumentResendFailedEvent())));
    }

    /** Deletes a favorite recipient ("type:value") of the driver. */
    public void deleteFavorite(String favorite) {
        mRequestQueue.add(new FormRequest(Request.Method.DELETE,
                mConfig.getBaseUrl() + "favorites/" + Uri.encode(favorite), null,
                mLoadManager.createHeaders(),
                response -> mEventBus.post(new FavoriteDeletedEvent()),
                error -> mEventBus.post(new FavoriteDeleteFailedEvent())));
    }

    public void fetchSent(boolean refresh, Integer secondsPriorToNow) {
        fetchSent(refresh, null, secondsPriorToNow);
    }

    /**
     * Posts the driver's documents sent in the given time (for one order, if given) as a
     * DocumentListChangedEvent from the start, or SynchronizeFailedEvent. Without refresh, the
     * last list for the same query is posted again without asking the backend.
     */
    public void fetchSent(boolean refresh, String orderNumber, Integer secondsPriorToNow) {
        final Uri.Builder uri = Uri.parse(mConfig.getBaseUrl() + "documents").buildUpon()
                .appendQueryParameter("seconds", String.valueOf(secondsPriorToNow));
        if (orderNumber != null) {
            uri.appendQueryParameter("order_number", orderNumber);
        }
        final String url = uri.build().toString();
        if (!refresh && url.equals(mSentUrl)) {
            mEventBus.post(new DocumentListChangedEvent(true, new ArrayList<>(mSent)));
            return;
        }
        fetchSent(url);
    }

    private void fetchSent(String url) {
        mRequestQueue.add(new FormRequest(Request.Method.GET, url, null, mLoadManager.createHeaders(),
                response -> {
                    mSentUrl = url;
                    mSent = JsonFileStore.GSON.fromJson(response, SentDocumentResponse.class).getDocuments();
                    mEventBus.post(new DocumentListChangedEvent(true, new ArrayList<>(mSent)));
                },
                error -> mEventBus.post(new SynchronizeFailedEvent())));
    }

    /** Posts DocumentDetailsFetchedEvent with the document at the details URL. */
    public void fetchDetails(String url) {
        mRequestQueue.add(new FormRequest(Request.Method.GET, url, null, mLoadManager.createHeaders(),
                response -> mEventBus.post(new DocumentDetailsFetchedEvent(
                        JsonFileStore.GSON.fromJson(response, SentDocumentResponse.SentDocument.class))),
                error -> Log.w(mConfig.getTag(), "No details at " + url, error)));
    }

    /** Posts LocalDocumentsLoadedEvent with the finished documents that wait to be sent. */
    public void fetchRemainingClosedDocuments() {
        final List<Document> closed = getLocalDocuments();
        closed.removeIf(document -> !document.isSubmitted());
        mEventBus.post(new LocalDocumentsLoadedEvent(closed));
    }

    /** Deletes a sent document at the backend; posts DocumentDeletedEvent once it is gone. */
    public void deleteSent(String uuid) {
        mRequestQueue.add(new FormRequest(Request.Method.DELETE,
                mConfig.getBaseUrl() + "documents/" + Uri.encode(uuid), null, mLoadManager.createHeaders(),
                response -> mEventBus.post(new DocumentDeletedEvent()),
                error -> Log.w(mConfig.getTag(), "Could not delete " + uuid, error)));
    }

    private void save(List<Document> documents) {
        try {
            mStore.save(JsonFileStore.GSON.toJson(documents, DOCUMENT_LIST));
        } catch (IOException e) {
            throw new IllegalStateException("Can't keep the documents", e);
        }
    }
}
