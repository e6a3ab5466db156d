package com.drivewyze;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drivewyze.entities.EntityInfo;
import com.drivewyze.model.Location;
import com.drivewyze.providers.ExceptionReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the bypass SDK's manager (the SDK is a proprietary host service that can't be had
 * here; it talks to the bypass server at serverUrl, which this one never calls). It keeps string
 * properties and tells the observer of each change. start checks the server address and the
 * entities, then starts the location provider and sets "started"; the first location handed back
 * through setLocation sets "ready" and "bypassReady" to "true". Errors go to the exception receiver.
 * The work runs on the main thread after the call that asks for it, as the SDK's callbacks do.
 */
public class DriveManager {
    /** Told of each property change. */
    public interface PropertyChangedObserver {
        void onPropertyChanged(String property, String oldValue, String newValue);
    }

    /** Gets what getData was asked for. */
    public interface DataReceiver {
        void onData(String name, Object value);
    }

    private static final String TRUE = "true";
    private static final String FALSE = "false";

    private final String mServerUrl;
    private final LocationProvider mLocationProvider;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mProperties = new HashMap<>();
    private final Map<String, String> mOptions = new HashMap<>();
    private PropertyChangedObserver mObserver;
    private ExceptionReceiver mExceptionReceiver;
    private EntityInfo mEntityInfo;
    private Location mLocation;

    public DriveManager(String serverUrl, Context context) {
        mServerUrl = serverUrl;
        mLocationProvider = new LocationProvider(context);
    }

    /** Options: "gpxFilePath", a GPX file replayed instead of the GPS. */
    public void setOption(String name, String value) {
        mOptions.put(name, value);
    }

    public void start(EntityInfo entityInfo) {
        mEntityInfo = entityInfo;
        mHandler.post(() -> {
            try {
                if (mServerUrl == null || !mServerUrl.matches("https?://[^/]+.*")) {
                    throw new DriveException("HTTP", "No bypass server at " + mServerUrl);
                }
                if (entityInfo == null || !entityInfo.isComplete()) {
                    throw new DriveException("identFail", "The bypass credentials are incomplete");
                }
                mLocationProvider.start(mOptions.get("gpxFilePath"));
                setProperty("started", TRUE);
            } catch (DriveException e) {
                if (mExceptionReceiver != null) {
                    mExceptionReceiver.receiveException(e);
                }
            }
        });
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mLocationProvider.stop();
        setProperty("started", FALSE);
        setProperty("ready", FALSE);
        setProperty("bypassReady", FALSE);
    }

    public void close() {
        stop();
        mObserver = null;
        mExceptionReceiver = null;
    }

    /** The vehicle's location; the first one after start makes the bypass ready. */
    public void setLocation(Location location) {
        mLocation = location;
        if (TRUE.equals(getProperty("started"))) {
            setProperty("ready", TRUE);
            setProperty("bypassReady", TRUE);
        }
    }

    public LocationProvider getLocationProvider() {
        return mLocationProvider;
    }

    public void setPropertyChangedObserver(PropertyChangedObserver observer) {
        mObserver = observer;
    }

    /** Hands "entityInfo", "location" or a property's value to the receiver. */
    public void getData(String name, DataReceiver receiver) {
        final Object value = "entityInfo".equals(name) ? mEntityInfo
                : "location".equals(name) ? mLocation : getProperty(name);
        mHandler.post(() -> receiver.onData(name, value));
    }

    public void setExceptionReceiver(ExceptionReceiver receiver) {
        mExceptionReceiver = receiver;
    }

    public String getProperty(String name) {
        return mProperties.get(name);
    }

    /** Shows one of the SDK's screens ("dashboard", "recall"); here its name becomes the "screen" property. */
    public void showScreen(String screen, String tag) {
        setProperty("screen", screen);
    }

    private void setProperty(String name, String value) {
        final String old = mProperties.put(name, value);
        if (mObserver != null && !Objects.equals(old, value)) {
            mObserver.onPropertyChanged(name, old, value);
        }
    }
}
