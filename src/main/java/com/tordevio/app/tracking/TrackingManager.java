package com.tordevio.app.tracking;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tordevio.app.AppMode;
import com.tordevio.app.Prefs;
import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.inject.InjectingApplication;

import javax.inject.Inject;

/**
 * Tracks the driver: asks the platform for location updates, which reach {@link LocationReceiver},
 * and sends the location of the active load to the backend when its update is due.
 */
public class TrackingManager {
    private static final String LOG_TAG = TrackingManager.class.getName();

    /** The least time between two location updates sent for the active load. */
    static final long SEND_INTERVAL = 5 * DateUtils.MINUTE_IN_MILLIS;
    private static final long REQUEST_INTERVAL = DateUtils.MINUTE_IN_MILLIS;

    /** The permissions that location updates need, to ask the driver for. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Inject LoadManager mLoadManager;
    @Inject AppMode mAppMode;
    @Inject ConversationManager mConversationManager;

    private final Application mApplication;
    private final LocationManager mLocationManager;
    /** When the last update was sent, in elapsed realtime; none yet at first. */
    private long mLastSent = -SEND_INTERVAL;

    public TrackingManager(Application application) {
        mApplication = application;
        mLocationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        ((InjectingApplication) application).getAppComponent().inject(this);
        startTracking();
    }

    /**
     * Asks for GPS updates delivered to LocationReceiver (asking again replaces the request).
     * Returns false, asking nothing, while the location permission is not granted.
     */
    public boolean startTracking() {
        if (ContextCompat.checkSelfPermission(mApplication, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        final Intent intent = new Intent(LocationReceiver.ACTION_LOCATION_RECEIVED)
                .setClass(mApplication, LocationReceiver.class);
        // Mutable: the platform adds the location to the intent.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(mApplication, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, REQUEST_INTERVAL, 0,
                pendingIntent);
        return true;
    }

    /** The newest location that any provider knows, or null (also without the permission). */
    public Location getLastLocation() {
        Location last = null;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                final Location location = mLocationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(LOG_TAG, "No location permission", e);
        }
        return last;
    }

    /**
     * Starts a messaging sync for a signed-in driver, whose new messages are spoken while driving.
     * Sends the last location for the driver's current active load when the last update is
     * {@link #SEND_INTERVAL} old, or at once when forced. Without a signed-in driver, such a load
     * or a location, nothing is sent.
     */
    public void checkTimers(boolean force) {
        final long now = SystemClock.elapsedRealtime();
        if (!Prefs.hasIdentity(mApplication)) {
            return;
        }
        mConversationManager.sync(false);
        if (!force && now - mLastSent < SEND_INTERVAL) {
            return;
        }
        final Location location = getLastLocation();
        for (Load load : mLoadManager.getLoads()) {
            if (load.isActive() && load.getCurrent() && location != null) {
                mLastSent = now;
                mLoadManager.sendLocationUpdate(load.getId(), location,
                        response -> Log.d(LOG_TAG, "Location update sent"),
                        error -> Log.w(LOG_TAG, "Location update failed", error));
                return;
            }
        }
    }
}
