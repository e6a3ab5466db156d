/*
 * Fetches the driver's loads with a GET of "loads", saves the raw response through a JSON file
 * store, and records the sync time in the client's shared preferences. Readers read that stored
 * file again on every call, so a sync changes what later reads return. synchronize posts
 * SynchronizeStartedEvent, then either SynchronizeEndedEvent and LoadListChangedEvent, or
 * SynchronizeFailedEvent when the request or the save fails. Every request takes its headers from
 * createHeaders, which needs an Authentication stored in the SessionManager. Loaders built here
 * split the stored loads by their active flag.
 */
package com.tordevio.sdk.loads;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.text.format.DateUtils;

import androidx.loader.content.Loader;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.tordevio.sdk.auth.SessionManager;
import com.tordevio.sdk.loads.event.LoadListChangedEvent;
import com.tordevio.sdk.loads.event.SynchronizeEndedEvent;
import com.tordevio.sdk.loads.event.SynchronizeFailedEvent;
import com.tordevio.sdk.loads.event.SynchronizeStartedEvent;
import com.tordevio.sdk.util.CallableLoader;
import com.tordevio.sdk.util.FormRequest;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.JsonFileStore;
import com.tordevio.sdk.util.UserAgent;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The driver's loads: synced from the backend into a local copy that the screens load from. The
 * sync's events are posted on the main thread.
 */
public class LoadManager {
    /**
     * Preference key for the epoch milliseconds of the last successful sync; a missing key reads
     * as 0, which getLastSynced shows as Never.
     */
    private static final String KEY_LAST_SYNCED = "loads_last_synced";
    /**
     * A generic List<Load> can't be given to Gson as a plain Class, so the type token captures the
     * full type for reading the store.
     */
    private static final Type LOAD_LIST = new TypeToken<List<Load>>() {}.getType();

    /**
     * Filled by the app component's inject call in the constructor, so these fields are null until
     * that line has run.
     */
    @Inject IConfig mConfig;
    @Inject EventBus mEventBus;
    @Inject RequestQueue mRequestQueue;
    @Inject SessionManager mSessionManager;

    private final Application mApplication;
    private final JsonFileStore mStore;

    /**
     * The application must be an InjectingApplication, or the cast below throws
     * ClassCastException.
     */
    public LoadManager(Application application) {
        mApplication = application;
        // The "loads" store holds the backend's raw sync response, which getLoads reads back as a
        // list of Load.
        mStore = new JsonFileStore(application, "loads");
        ((InjectingApplication) application).getAppComponent().inject(this);
    }

    /**
     * What a loader delivers: the filtered loads, and which of the two filters produced them.
     */
    public static class LoaderResult {
        private final List<Load> mLoads;
        private final boolean mHidingNonActiveLoads;

        LoaderResult(List<Load> loads, boolean hidingNonActiveLoads) {
            mLoads = loads;
            mHidingNonActiveLoads = hidingNonActiveLoads;
        }

        public List<Load> getLoads() {
            return mLoads;
        }

        /** True for the active list, which then links to the history. */
        public boolean isHidingNonActiveLoads() {
            return mHidingNonActiveLoads;
        }
    }

    /** Authorization and client headers for the backend, for the signed-in driver. */
    public Map<String, String> createHeaders() {
        // Starts from the client headers built from the config and adds the token; with no
        // Authentication stored, getToken is called on null and throws.
        final Map<String, String> headers = UserAgent.createHeaders(mConfig);
        headers.put("Authorization", "Token token=" + mSessionManager.getAuthentication().getToken());
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * The start event is posted before the request is queued. On success the body is saved before
     * the time is recorded, so a save that throws leaves the last-synced time unchanged and posts
     * only the failure event.
     */
    public void synchronize() {
        mEventBus.post(new SynchronizeStartedEvent());
        // A GET carries no form parameters; the URL is the base URL followed by "loads".
        mRequestQueue.add(new FormRequest(Request.Method.GET, mConfig.getBaseUrl() + "loads", null,
                createHeaders(),
                response -> {
                    try {
                        mStore.save(response);
                        prefs(mApplication, mConfig).edit()
                                .putLong(KEY_LAST_SYNCED, System.currentTimeMillis()).apply();
                        // Ended comes before LoadListChangedEvent, and both come after the save
                        // and the new time, so subscribers that reload see both in place.
                        mEventBus.post(new SynchronizeEndedEvent());
                        mEventBus.post(new LoadListChangedEvent());
                    } catch (IOException e) {
                        mEventBus.post(new SynchronizeFailedEvent());
                    }
                },
                error -> mEventBus.post(new SynchronizeFailedEvent())));
    }

    /** Sends the driver's location for a load (where and when it was fixed) to the backend. */
    public void sendLocationUpdate(String loadId, Location location,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        final Map<String, String> params = new HashMap<>();
        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));
        // The fix time in epoch milliseconds becomes ISO-8601 text in UTC, ending in Z.
        params.put("recorded_at", Instant.ofEpochMilli(location.getTime()).toString());
        mRequestQueue.add(new FormRequest(Request.Method.POST,
                mConfig.getBaseUrl() + "loads/" + Uri.encode(loadId) + "/location_updates", params,
                createHeaders(), listener, errorListener));
    }

    /** The stored loads, none before the first sync. */
    public List<Load> getLoads() {
        // Nothing saved yet reads as null, which becomes an empty list so that callers can iterate
        // without a check.
        final List<Load> loads = mStore.read(LOAD_LIST);
        return loads != null ? loads : Collections.emptyList();
    }

    public Load getLoad(String id) {
        // Scans a fresh read of the store, so each call reads the whole file; null when no load
        // has the id.
        for (Load load : getLoads()) {
            if (load.getId().equals(id)) {
                return load;
            }
        }
        return null;
    }

    /** The time of the last successful sync, or "Never". */
    public String getLastSynced() {
        // 0 is the default for a missing key, so zero also means never synced.
        final long time = prefs(mApplication, mConfig).getLong(KEY_LAST_SYNCED, 0);
        // Shows both date and time, formatted for the device's locale.
        return time == 0 ? "Never" : DateUtils.formatDateTime(mApplication, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    public Loader<LoaderResult> createLoader(Context context) {
        // Without a flag the loader shows the active list.
        return createLoader(context, true);
    }

    /** Loads the active loads, or with activeOnly false the past ones. */
    public Loader<LoaderResult> createLoader(Context context, boolean activeOnly) {
        return new CallableLoader<>(context, () -> {
            final List<Load> loads = new ArrayList<>();
            for (Load load : getLoads()) {
                // Equality picks active loads when activeOnly is true and inactive ones when it is
                // false, so the two lists never overlap.
                if (load.isActive() == activeOnly) {
                    loads.add(load);
                }
            }
            // activeOnly also serves as the hiding flag: the active list is the one that hides the
            // other loads.
            return new LoaderResult(loads, activeOnly);
        });
    }

    /**
     * The preferences file is named by the client key; ConversationManager keeps its sync keys in
     * the same file.
     */
    private static SharedPreferences prefs(Context context, IConfig config) {
        return context.getSharedPreferences(config.getClientKey(), Context.MODE_PRIVATE);
    }
}
