/*
 * Holds small null-tolerant helpers for comparing and stringifying objects and for reading
 * nullable numeric cursor columns.
 */
package com.dorrora.twenty20.sdk.utils;

import android.database.Cursor;

public class LangUtils {
    public static boolean equals(Object one, Object two) {
        // Two nulls count as equal; a null and a non-null never do.
        return (one == null) ? two == null : one.equals(two);
    }

    public static String objectToString(Object obj) {
        return (obj == null) ? null : String.valueOf(obj);
    }

    public static Integer getNullSafeIntegerFromCursor(Cursor cursor, String columnName) {
        String str = cursor.getString(cursor.getColumnIndex(columnName));
        // A SQL NULL comes back as null rather than the 0 that getInt would give; non-numeric text
        // makes parseInt throw.
        return (str == null) ? null : Integer.parseInt(str);
    }

    public static Float getNullSafeFloatFromCursor(Cursor cursor, String columnName) {
        String str = cursor.getString(cursor.getColumnIndex(columnName));
        return (str == null) ? null : Float.parseFloat(str);
    }
}
