/*
 * Runs the bypass screen: onCreate reads whether the stored identity has bypass credentials, wires
 * the Start, Stop and Recall buttons, and starts the bypass service at once unless the saved state
 * says it was already started. mStarted is kept across recreation through the instance state, so a
 * recreated screen does not start the service a second time. The status line is rebuilt in
 * onResume, after a permission answer and on each RefreshDashboardEvent, which the activity
 * registers for at the end of onCreate and unregisters from in onDestroy.
 */
package com.tordevio.app.drivewyze;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.tordevio.app.Application;
import com.tordevio.app.Prefs;
import com.tordevio.app.R;
import com.tordevio.app.drivewyze.event.RecallDrivewyzeEvent;
import com.tordevio.app.drivewyze.event.RefreshDashboardEvent;
import com.tordevio.sdk.auth.Authentication;
import com.tordevio.sdk.util.DashboardItem;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The weigh-station bypass screen. For a driver whose identity carries bypass credentials it
 * starts the bypass service when it opens, if location may be used; Start asks for the location
 * permission (and to draw over other apps, which the bypass screens need) and then starts it.
 * It stops the service, asks for the recall screen, and shows whether the bypass runs or the alert
 * that the service saved.
 */
public class DrivewyzeActivity extends AppCompatActivity {
    /**
     * Start asks for both permissions at once, but onRequestPermissionsResult judges the answer by
     * the first entry only, the fine-location grant.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS};

    private TextView mStatus;
    private CheckBox mReplay;
    private boolean mHasBypass;
    private boolean mStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivewyze);
        mStatus = findViewById(R.id.drivewyze_status);
        mReplay = findViewById(R.id.drivewyze_replay);
        final Authentication identity = Prefs.getIdentity(this);
        // Without an identity or its bypass credentials, Start stays disabled, start() does
        // nothing and the status shows the no-bypass text.
        mHasBypass = identity != null && identity.getBypass() != null;
        findViewById(R.id.drivewyze_start).setEnabled(mHasBypass);
        findViewById(R.id.drivewyze_start).setOnClickListener(v -> {
            // When drawing over other apps is not allowed, this package's system settings page
            // opens, and the click still goes on to the start-or-ask step below.
            if (!DrivewyzeHelper.canDrawOverlaysCompat(this)) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            }
            if (DrivewyzeHelper.canStartDrivewyze(this)) {
                start();
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS, DrivewyzeHelper.RC_REQUEST_DRIVEWYZE_PERMISSIONS);
            }
        });
        findViewById(R.id.drivewyze_stop).setOnClickListener(v -> {
            DrivewyzeHelper.stopDrivewyzeServices(this);
            mStarted = false;
        });
        findViewById(R.id.drivewyze_recall).setOnClickListener(v -> EventBus.getDefault().post(new RecallDrivewyzeEvent()));

        // True only when the activity is recreated after starting the service; a fresh launch
        // reads false here.
        mStarted = savedInstanceState != null && savedInstanceState.getBoolean(DrivewyzeHelper.KEY_SERVICE_STARTED);
        if (!mStarted && DrivewyzeHelper.canStartDrivewyze(this)) {
            start();
        }
        EventBus.getDefault().register(this);
    }

    /**
     * The mHasBypass guard makes both the automatic start in onCreate and the start after a grant
     * do nothing for a driver without bypass credentials.
     */
    private void start() {
        if (mHasBypass) {
            DrivewyzeHelper.startDrivewyzeServices(this, mReplay.isChecked());
            mStarted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == DrivewyzeHelper.RC_REQUEST_DRIVEWYZE_PERMISSIONS) {
            // An empty result array, as from a cancelled request, counts as not granted.
            final boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // The saved flag is the inverse of the grant: true when location was refused.
            DrivewyzeHelper.saveUserDrivewyzePermissionPreference(this, !granted);
            if (granted) {
                start();
            }
            showStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showStatus();
    }

    public void onEventMainThread(RefreshDashboardEvent event) {
        showStatus();
    }

    /**
     * The branches are checked in order, so an earlier one wins: with no bypass the no-bypass text
     * shows even when alerts exist, and a saved alert's "text" property shows even while the
     * service runs.
     */
    private void showStatus() {
        final List<DashboardItem> alerts = Prefs.getDashboardAlerts(this);
        if (!mHasBypass) {
            mStatus.setText(R.string.drivewyze_no_bypass);
        } else if (!alerts.isEmpty()) {
            mStatus.setText(alerts.get(0).getProperties().get("text").getAsString());
        } else if (((Application) getApplication()).isDriverServiceRunning()) {
            mStatus.setText(R.string.drivewyze_is_running);
        } else if (!DrivewyzeHelper.canStartDrivewyze(this)) {
            mStatus.setText(R.string.drivewyze_needs_location);
        } else {
            mStatus.setText(R.string.drivewyze_not_running);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(DrivewyzeHelper.KEY_SERVICE_STARTED, mStarted);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
