/*
 * Receives location-update broadcasts and uses each one to make the injected TrackingManager
 * re-check its timers. The location in the intent is only logged, and checkTimers(false) runs
 * whether or not a location is present.
 */
package com.tordevio.app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.tordevio.sdk.util.inject.InjectingApplication;

import javax.inject.Inject;

public class LocationReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = LocationReceiver.class.getName();

    public static final String ACTION_LOCATION_RECEIVED = "com.tordevio.app.ACTION_LOCATION_RECEIVED";

    @Inject
    protected TrackingManager mTrackingManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection runs on every broadcast before mTrackingManager is used. If it throws, the
        // method returns early so checkTimers is never reached with an unset field.
        try {
            ((InjectingApplication)context.getApplicationContext()).getAppComponent().inject(this);
        } catch (Exception e) {
            Log.w(LOG_TAG, "Error in injecting..., ", e);
            return;
        }

        Log.d(LOG_TAG, "Receive an intent");

        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);

        if (location != null) {
            Log.d(LOG_TAG, " Got location from " + location.getProvider() + ": " + 
                location.getLatitude() + ", " + location.getLongitude());
        }

        mTrackingManager.checkTimers(false);
    }
}
