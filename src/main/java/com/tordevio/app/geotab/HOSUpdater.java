package com.tordevio.app.geotab;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevio.app.Application;
import com.tordevio.app.R;

import java.util.concurrent.TimeUnit;

/**
 * Shows the signed-in driver's hours-of-service clocks in a container and refreshes them every
 * minute while started. The clocks come from the HOS app on the device, through its content
 * provider; without that app the container stays hidden.
 */
public class HOSUpdater {
    private static final String TAG = "HOSUpdater";
    /** The HOS app's clocks of its signed-in driver: one row per clock. */
    public static final Uri CLOCKS_URI = Uri.parse("content://com.geotab.hos/clocks");
    /** The clock's name, as the HOS app shows it. */
    public static final String COL_LABEL = "label";
    /** The time left on the clock, in milliseconds. */
    public static final String COL_REMAINING = "remaining";
    static final long INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);

    private final Application mApp;
    private final ViewGroup mContainer;
    private final Handler mHandler;
    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            update();
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    public HOSUpdater(Application app, ViewGroup container, Handler handler) {
        mApp = app;
        mContainer = container;
        mHandler = handler;
    }

    public void start() {
        mHandler.removeCallbacks(mUpdate);
        mHandler.post(mUpdate);
    }

    public void finish() {
        mHandler.removeCallbacks(mUpdate);
    }

    private void update() {
        mContainer.removeAllViews();
        try (Cursor cursor = mApp.getContentResolver().query(CLOCKS_URI, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                final long minutes = TimeUnit.MILLISECONDS.toMinutes(
                        cursor.getLong(cursor.getColumnIndexOrThrow(COL_REMAINING)));
                final TextView clock = (TextView) View.inflate(mContainer.getContext(), R.layout.hos_clock, null);
                clock.setText(mApp.getString(R.string.hos_clock,
                        cursor.getString(cursor.getColumnIndexOrThrow(COL_LABEL)), minutes / 60, minutes % 60));
                mContainer.addView(clock);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "No HOS clocks", e);
        }
        mContainer.setVisibility(mContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
