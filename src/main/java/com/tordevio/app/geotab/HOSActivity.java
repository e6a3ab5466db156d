package com.tordevio.app.geotab;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tordevio.sdk.auth.event.LogoutEvent;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Hands the driver's session to the HOS (hours of service) app on the device. Started with
 * ARG_LOGOUT, it signs the driver out of the HOS app, through the app's content provider, and then
 * out of this app; either way it then closes. ARG_CALLING_ACTIVITY names the screen that started it.
 */
public class HOSActivity extends AppCompatActivity {
    private static final String TAG = "HOSActivity";
    public static final String ARG_CALLING_ACTIVITY = "ARG_CALLING_ACTIVITY";
    public static final String ARG_LOGOUT = "ARG_LOGOUT";
    /** The HOS app's session of its signed-in driver; deleting it signs the driver out. */
    public static final Uri SESSION_URI = Uri.parse("content://com.geotab.hos/session");

    @Inject protected EventBus mEventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        if (savedInstanceState == null && getIntent().getBooleanExtra(ARG_LOGOUT, false)) {
            Log.i(TAG, "HOS logout for " + getIntent().getStringExtra(ARG_CALLING_ACTIVITY));
            try {
                getContentResolver().delete(SESSION_URI, null, null);
            } catch (RuntimeException e) {
                // Without the HOS app there is no HOS session to end.
                Log.w(TAG, "No HOS app", e);
            }
            mEventBus.post(new LogoutEvent());
        }
        finish();
    }
}
