package com.tordevio.app.loads;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.tordevio.app.R;
import com.tordevio.app.tracking.TrackingManager;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.util.inject.InjectingApplication;

import javax.inject.Inject;

/**
 * A button that sends the driver's location for one load to the backend, with a line telling how
 * it went. The load detail places it and gives it the load's id.
 */
public class LocationUpdateView extends LinearLayout {
    private static final int REQUEST_LOCATION_PERMISSION = 151;

    @Inject LoadManager mLoadManager;
    @Inject TrackingManager mTrackingManager;

    private final TextView mStatus;
    private String mLoadId;

    public LocationUpdateView(Context context) {
        this(context, null);
    }

    public LocationUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((InjectingApplication) context.getApplicationContext()).getAppComponent().inject(this);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_location_update, this, true);
        mStatus = findViewById(R.id.label_location_update);
        findViewById(R.id.button_send_location).setOnClickListener(v -> sendLocationUpdate());
    }

    public void setLoadId(String loadId) {
        mLoadId = loadId;
    }

    /**
     * Sends the last known location for the load. Without the location permission it asks the
     * driver for it instead; once granted, the next press also starts tracking.
     */
    void sendLocationUpdate() {
        if (!mTrackingManager.startTracking()) {
            if (getContext() instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) getContext(),
                        TrackingManager.PERMISSIONS, REQUEST_LOCATION_PERMISSION);
            }
            mStatus.setText(R.string.location_update_no_permission);
            return;
        }
        final Location location = mTrackingManager.getLastLocation();
        if (location == null) {
            mStatus.setText(R.string.location_update_no_location);
            return;
        }
        mStatus.setText(R.string.location_update_sending);
        mLoadManager.sendLocationUpdate(mLoadId, location,
                response -> mStatus.setText(R.string.location_update_sent),
                error -> mStatus.setText(R.string.location_update_failed));
    }
}
