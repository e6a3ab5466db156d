package com.tordevio.sdk.scanning;

import android.app.Application;
import android.content.Context;

import androidx.loader.content.Loader;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.reflect.TypeToken;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.scanning.event.RescanRequestListChangedEvent;
import com.tordevio.sdk.scanning.event.RescanRequestUpdateFailedEvent;
import com.tordevio.sdk.scanning.event.RescanRequestUpdateSucceededEvent;
import com.tordevio.sdk.scanning.event.SynchronizeEndedEvent;
import com.tordevio.sdk.util.CallableLoader;
import com.tordevio.sdk.util.FormRequest;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.JsonFileStore;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The backend's rescan requests for the driver's loads, synced into a local copy.
 */
public class RescanManager {
    private static final Type REQUEST_LIST = new TypeToken<List<RescanRequest>>() {}.getType();

    @Inject IConfig mConfig;
    @Inject EventBus mEventBus;
    @Inject RequestQueue mRequestQueue;
    @Inject LoadManager mLoadManager;

    private final JsonFileStore mStore;

    public RescanManager(Application application) {
        mStore = new JsonFileStore(application, "rescan_requests");
        ((InjectingApplication) application).getAppComponent().inject(this);
    }

    /**
     * Posts RescanRequestListChangedEvent and SynchronizeEndedEvent on the main thread when done,
     * also on failure (the last copy then stays).
     */
    public void synchronize() {
        mRequestQueue.add(new FormRequest(Request.Method.GET, mConfig.getBaseUrl() + "rescan_requests", null,
                mLoadManager.createHeaders(),
                response -> {
                    try {
                        mStore.save(response);
                    } catch (IOException e) {
                        // The previous copy stays.
                    }
                    postSynchronized();
                },
                error -> postSynchronized()));
    }

    private void postSynchronized() {
        mEventBus.post(new RescanRequestListChangedEvent());
        mEventBus.post(new SynchronizeEndedEvent());
    }

    /** The stored request with this id, or null. */
    public RescanRequest getRequest(String id) {
        for (RescanRequest request : getRequests()) {
            if (request.getId().equals(id)) {
                return request;
            }
        }
        return null;
    }

    /** Drops a request from the local copy, once it is done with. */
    public void deleteLocalRequest(String id) {
        final List<RescanRequest> requests = getRequests();
        requests.removeIf(request -> request.getId().equals(id));
        try {
            mStore.save(JsonFileStore.GSON.toJson(requests));
        } catch (IOException e) {
            // The request shows again until the next sync drops it.
        }
        mEventBus.post(new RescanRequestListChangedEvent());
    }

    /**
     * Tells the backend that the driver declines the request for the given reason; posts
     * RescanRequestUpdateSucceededEvent or RescanRequestUpdateFailedEvent on the main thread.
     */
    public void declineRescan(RescanRequest request, String reasonId) {
        mRequestQueue.add(new FormRequest(Request.Method.POST,
                mConfig.getBaseUrl() + "rescan_requests/" + request.getId() + "/decline",
                Collections.singletonMap("reason_id", reasonId), mLoadManager.createHeaders(),
                response -> {
                    deleteLocalRequest(request.getId());
                    mEventBus.post(new RescanRequestUpdateSucceededEvent());
                },
                error -> mEventBus.post(new RescanRequestUpdateFailedEvent())));
    }

    public List<RescanRequest> getRequests() {
        final List<RescanRequest> requests = mStore.read(REQUEST_LIST);
        return requests != null ? requests : new ArrayList<>();
    }

    public Loader<List<RescanRequest>> createLoader(Context context) {
        return new CallableLoader<>(context, this::getRequests);
    }
}
