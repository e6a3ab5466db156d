/*
 * Keeps one motion state for the app: the constructor injects the EventBus, registers for the
 * tablet's motion broadcast and for location provider changes, and calls refresh, which reads the
 * tablet, starts GPS updates if permitted and decides. Each later GPS fix, motion broadcast,
 * provider change, refresh or consent goes through update, which applies a stored consent and
 * posts an InMotionEvent only when the result differs from mState. mVehicleMoving, mLocation and
 * mListening are shared by these paths, and the receiver and the location callbacks both run on
 * the main thread.
 */
package com.tordevio.app.inmotion;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorrora.twenty20.sdk.utils.HardwareUtils;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceManager;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceStatus;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Decides the motion state from the vehicle tablet, where one reports the vehicle's motion (its
 * provider and its motion broadcast), and otherwise from the GPS: permission, provider, mock fixes
 * and speed. A consent that the driver gave in an unknown state unlocks that state until the
 * vehicle is next seen moving.
 */
public class InMotionDetectorReferenceImpl implements InMotionDetector {
    private static final String TAG = "InMotionDetector";
    public static final String PREF_INMOTION_CONSENT = "PREF_INMOTION_CONSENT";
    /** 5 mph: at or above this GPS speed the vehicle moves. */
    static final float MOVING_SPEED_MPS = 2.2352f;

    /**
     * Filled by the inject call at the top of the constructor, which must stay before refresh(),
     * because the first update posts through it.
     */
    @Inject
    protected EventBus mEventBus;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final VehicleDeviceManager mVehicleDeviceManager;
    private final SharedPreferences mPreferences;
    /**
     * Null until the first update; since any decided state differs from null, that first update
     * always posts an event.
     */
    private InMotionState mState;
    /** The vehicle's own motion as the tablet last reported it; null when it reports none. */
    private Boolean mVehicleMoving;
    private Location mLocation;
    private boolean mListening;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
            update();
        }

        // Abstract before API 30.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (VehicleDeviceStatus.ACTION_VEHICLE_MOTION.equals(intent.getAction())) {
                // A broadcast without the extra reads as not moving, which decide turns into
                // UNLOCKED.
                mVehicleMoving = intent.getBooleanExtra(VehicleDeviceStatus.EXTRA_IS_VEHICLE_MOVING, false);
                update();
            } else {
                // A location provider change: this re-reads the tablet and retries listening,
                // since GPS may just have been enabled.
                refresh();
            }
        }
    };

    public InMotionDetectorReferenceImpl(Application application) {
        ((InjectingApplication) application).getAppComponent().inject(this);
        mContext = application;
        mLocationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        mVehicleDeviceManager = new VehicleDeviceManager(application);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        final IntentFilter filter = new IntentFilter(VehicleDeviceStatus.ACTION_VEHICLE_MOTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        application.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        refresh();
    }

    @Override
    public InMotionState getState() {
        return mState;
    }

    @Override
    public void refresh() {
        try {
            mVehicleMoving = mVehicleDeviceManager.getVehicleDeviceInfoOrThrow().isVehicleMoving();
        } catch (VehicleDeviceManager.VehicleDeviceInfoUnavailableException e) {
            // No tablet, or it can't be read now: keep what its broadcasts said.
        }
        listen();
        update();
    }

    @Override
    public void consent(String messageText) {
        // Writes nothing itself; update only picks up whatever is stored under
        // PREF_INMOTION_CONSENT.
        Log.i(TAG, "Consent in " + mState + ": " + messageText);
        Analytics.logEvent(Analytics.InMotionEvent.INMOTION_CONSENT);
        update();
    }

    private void listen() {
        // mListening turns true only after a successful request, so a call stopped by a missing
        // permission or an exception is tried again on a later refresh, such as the one a provider
        // change triggers.
        if (mListening || !hasLocationPermission()) {
            return;
        }
        try {
            // Asks for GPS fixes at most every 1000 ms with no minimum distance, delivered on the
            // main looper so onLocationChanged runs on the same thread as the receiver's update.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
                    mLocationListener, Looper.getMainLooper());
            mListening = true;
        } catch (RuntimeException e) {
            Log.w(TAG, "No location updates", e);
        }
    }

    private boolean hasLocationPermission() {
        return mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void update() {
        InMotionState state = decide();
        // A LOCKED decision clears any stored consent, so a consent holds until the vehicle is
        // next seen moving. Otherwise a consent stored under the same state's name unlocks: a
        // stored "LOCKED_GPS_OFF" turns a LOCKED_GPS_OFF decision into UNLOCKED, while a
        // LOCKED_GPS_UNKNOWN decision stays locked.
        if (state == InMotionState.LOCKED) {
            mPreferences.edit().remove(PREF_INMOTION_CONSENT).apply();
        } else if (state.name().equals(mPreferences.getString(PREF_INMOTION_CONSENT, null))) {
            state = InMotionState.UNLOCKED;
        }
        if (state != mState) {
            mState = state;
            mEventBus.post(new InMotionEvent(state));
        }
    }

    private InMotionState decide() {
        // A tablet report decides alone: with mVehicleMoving false the state is UNLOCKED whatever
        // the GPS says. Otherwise the GPS checks run in order, permission, provider, first fix,
        // mock, speed, and the first one that fails names the state.
        if (mVehicleMoving != null) {
            return mVehicleMoving ? InMotionState.LOCKED : InMotionState.UNLOCKED;
        }
        final boolean docked = HardwareUtils.isDocked(mContext);
        if (!hasLocationPermission()) {
            return InMotionState.LOCKED_GPS_DENIED;
        }
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return InMotionState.LOCKED_GPS_OFF;
        }
        if (mLocation == null) {
            return docked ? InMotionState.LOCKED_ALL_UNKNOWN : InMotionState.LOCKED_GPS_UNKNOWN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? mLocation.isMock() : mLocation.isFromMockProvider()) {
            return InMotionState.LOCKED_MOCK_LOCATIONS;
        }
        // A fix without a speed reads 0 and so counts as standing. For example, a fix at 3.0 m/s
        // is at least 2.2352 and locks, while one at 1.0 m/s unlocks when undocked but gives
        // LOCKED_STATUS_UNKNOWN when docked.
        if (mLocation.getSpeed() >= MOVING_SPEED_MPS) {
            return InMotionState.LOCKED;
        }
        return docked ? InMotionState.LOCKED_STATUS_UNKNOWN : InMotionState.UNLOCKED;
    }
}
