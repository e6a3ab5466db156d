package com.tordevio.sdk.scanning;

import android.app.Application;
import android.content.Context;

import androidx.loader.content.Loader;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.reflect.TypeToken;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.scanning.event.RescanRequestListChangedEvent;
import com.tordevio.sdk.util.CallableLoader;
import com.tordevio.sdk.util.FormRequest;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.JsonFileStore;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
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

    /** Posts RescanRequestListChangedEvent on the main thread when done, also on failure. */
    public void synchronize() {
        mRequestQueue.add(new FormRequest(Request.Method.GET, mConfig.getBaseUrl() + "rescan_requests", null,
                mLoadManager.createHeaders(),
                response -> {
                    try {
                        mStore.save(response);
                    } catch (java.io.IOException e) {
                        // The previous copy stays.
                    }
                    mEventBus.post(new RescanRequestListChangedEvent());
                },
                error -> mEventBus.post(new RescanRequestListChangedEvent())));
    }

    public List<RescanRequest> getRequests() {
        final List<RescanRequest> requests = mStore.read(REQUEST_LIST);
        return requests != null ? requests : new ArrayList<>();
    }

    public Loader<List<RescanRequest>> createLoader(Context context) {
        return new CallableLoader<>(context, this::getRequests);
    }
}
