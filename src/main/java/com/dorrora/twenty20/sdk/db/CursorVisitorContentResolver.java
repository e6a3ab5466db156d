package com.dorrora.twenty20.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Queries a content URI and hands its first row to {@link #visit(Cursor)}. Any failure, a missing
 * provider or an empty result included, goes to {@link #onException(Exception)}. The cursor is
 * always closed.
 */
public abstract class CursorVisitorContentResolver {

    public void execute(final Context context, final Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                throw new IllegalStateException("No provider for " + uri);
            }
            if (!cursor.moveToFirst()) {
                throw new IllegalStateException("No row at " + uri);
            }
            visit(cursor);
        } catch (Exception e) {
            onException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected abstract void visit(Cursor cursor);

    protected abstract void onException(Exception e);
}
