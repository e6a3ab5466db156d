package com.geotab.hos;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the HOS (hours of service) app on the device, which can't be had here: its content
 * provider under {@code com.geotab.hos}. The signed-in driver's duty statuses are inserted at
 * {@code status} (columns {@link #COL_STATUS}: OFF, SB, D or ON, and {@link #COL_TIME} in ms);
 * {@code clocks} answers the time left on the driving (11 h), duty window (14 h) and cycle
 * (70 h in 8 days) clocks as of now, a 10-hour rest resetting the first two. Deleting
 * {@code session} signs the driver out: the log is dropped and there are no clocks until a status
 * is inserted again.
 */
public class HOSProvider extends ContentProvider {
    public static final String COL_STATUS = "status";
    public static final String COL_TIME = "time";
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    private final List<ContentValues> mLog = new ArrayList<>();
    private boolean mSignedIn = true;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        mSignedIn = true;
        mLog.add(new ContentValues(values));
        mLog.sort((a, b) -> Long.compare(a.getAsLong(COL_TIME), b.getAsLong(COL_TIME)));
        return uri;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        final long now = System.currentTimeMillis();
        long driving = 0, windowStart = -1, cycle = 0;
        for (int i = 0; i < mLog.size(); i++) {
            final long start = mLog.get(i).getAsLong(COL_TIME);
            final long end = i + 1 < mLog.size() ? mLog.get(i + 1).getAsLong(COL_TIME) : now;
            final String status = mLog.get(i).getAsString(COL_STATUS);
            if (status.equals("D") || status.equals("ON")) {
                if (windowStart < 0) {
                    windowStart = start;
                }
                if (status.equals("D")) {
                    driving += end - start;
                }
                cycle += Math.max(0, end - Math.max(start, now - 8 * 24 * HOUR));
            } else if (end - start >= 10 * HOUR) {
                driving = 0;
                windowStart = -1;
            }
        }
        final MatrixCursor cursor = new MatrixCursor(new String[] {"label", "remaining"});
        if (!mSignedIn) {
            return cursor;
        }
        cursor.addRow(new Object[] {"Drive", Math.max(0, 11 * HOUR - driving)});
        cursor.addRow(new Object[] {"Duty", windowStart < 0 ? 14 * HOUR : Math.max(0, 14 * HOUR - (now - windowStart))});
        cursor.addRow(new Object[] {"Cycle", Math.max(0, 70 * HOUR - cycle)});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!"session".equals(uri.getLastPathSegment()) || !mSignedIn) {
            return 0;
        }
        mSignedIn = false;
        mLog.clear();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.com.geotab.hos.clock";
    }
}
