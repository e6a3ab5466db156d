package com.dorrora.twenty20.receivers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the vehicle content provider of the tablet's shell app, which can't be had off such
 * a tablet. It serves one row, {@code deviceInfo}, built from the values it was last given with
 * {@link #insert} or {@link #update}; columns it was not given read as 0. Register it under
 * {@code com.dorrora.twenty20.vehicle} or {@code com.dorrora.twenty20.vehicle.mock}; the library asks
 * the mock one only when the package manager also resolves its authority.
 */
public class VehicleInfoProvider extends ContentProvider {

    private final ContentValues mRow = new ContentValues();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        final String[] columns = projection != null ? projection : mRow.keySet().toArray(new String[0]);
        final MatrixCursor cursor = new MatrixCursor(columns);
        final Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            final Object value = mRow.get(columns[i]);
            values[i] = value != null ? value : 0;
        }
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        mRow.clear();
        mRow.putAll(values);
        return uri;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        mRow.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd.com.dorrora.twenty20.deviceInfo";
    }
}
