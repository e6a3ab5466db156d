package com.tordevio.app.search;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tordevio.app.search.event.PoiListReceivedEvent;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.util.FormRequest;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * Asks the backend for the points of interest near a point, once per {@link #execute} call, and
 * posts them in a {@link PoiListReceivedEvent} on the main thread (from the Volley callback).
 */
public class PoiManager {
    private static final String LOG_TAG = PoiManager.class.getName();

    @Inject IConfig mConfig;
    @Inject EventBus mEventBus;
    @Inject RequestQueue mRequestQueue;
    @Inject LoadManager mLoadManager;

    public PoiManager(Application application) {
        ((InjectingApplication) application).getAppComponent().inject(this);
    }

    /** The POIs within {@code radius} meters of the point; a failed call is only logged. */
    public void execute(double lat, double lng, float radius) {
        final String url = Uri.parse(mConfig.getBaseUrl() + "pois").buildUpon()
                .appendQueryParameter("lat", String.valueOf(lat))
                .appendQueryParameter("lng", String.valueOf(lng))
                .appendQueryParameter("radius", String.valueOf(radius))
                .build().toString();
        mRequestQueue.add(new FormRequest(Request.Method.GET, url, null, mLoadManager.createHeaders(),
                response -> {
                    try {
                        final Poi[] pois = new Gson().fromJson(response, Poi[].class);
                        mEventBus.post(new PoiListReceivedEvent(Arrays.asList(pois)));
                    } catch (JsonParseException e) {
                        Log.w(LOG_TAG, "Unreadable POI list: " + e.getMessage());
                    }
                },
                error -> Log.w(LOG_TAG, "Error fetching POIs: " + error)));
    }
}
