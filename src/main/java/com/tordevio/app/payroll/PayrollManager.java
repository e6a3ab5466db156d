/*
 * Fetches the driver's paychecks with a GET to the configured base URL plus "paychecks", using the
 * headers LoadManager builds, and keeps the parsed list. Nothing is returned to the caller.
 * synchronize posts PaychecksChangedEvent after storing the new list, or PaychecksFailedEvent on a
 * request error or unparseable JSON, so listeners read getPaychecks after the change event.
 */
package com.tordevio.app.payroll;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonParseException;
import com.tordevio.app.payroll.event.PaychecksChangedEvent;
import com.tordevio.app.payroll.event.PaychecksFailedEvent;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.loads.dao.LineItem;
import com.tordevio.sdk.util.FormRequest;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/** Fetches the driver's paychecks from the backend and keeps the last list it got. */
public class PayrollManager {
    @Inject protected RequestQueue mRequestQueue;
    @Inject protected IConfig mConfig;
    @Inject protected EventBus mEventBus;
    @Inject protected LoadManager mLoadManager;

    /**
     * Replaced as a whole by each successful response. It stays null until the first response and
     * keeps the old list when a request fails.
     */
    private List<LineItem> mPaychecks;

    public PayrollManager(Application app) {
        ((InjectingApplication) app).getAppComponent().inject(this);
    }

    /** Asks for the paychecks; posts PaychecksChangedEvent or PaychecksFailedEvent. */
    public void synchronize() {
        mRequestQueue.add(new FormRequest(Request.Method.GET, mConfig.getBaseUrl() + "paychecks", null,
                mLoadManager.createHeaders(),
                response -> {
                    try {
                        // The response is parsed as a JSON array of line items. Arrays.asList
                        // wraps that array in a fixed-size list.
                        mPaychecks = Arrays.asList(LineItem.createGson().fromJson(response, LineItem[].class));
                        mEventBus.post(new PaychecksChangedEvent());
                    } catch (JsonParseException e) {
                        mEventBus.post(new PaychecksFailedEvent());
                    }
                },
                error -> mEventBus.post(new PaychecksFailedEvent())));
    }

    /** The paychecks last fetched, newest first as the backend sends them; null before any. */
    public List<LineItem> getPaychecks() {
        return mPaychecks;
    }
}
