/*
 * Sends usage events and caught exceptions to the Android log under the tag Analytics. Events are
 * enum constants grouped by screen, and any enum can be passed to logEvent.
 */
package com.tordevio.app.analytics;

import android.util.Log;

/**
 * The app's usage events and caught exceptions. There is no analytics server: both go to the log.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public enum LoadsEvent { LOAD_LIST_RESCAN, LOAD_LIST_WORK, LOAD_LIST_DETAIL, LOAD_LIST_HISTORY }

    public enum DocumentEvent { DOCUMENT_LIST_RESCAN, DOCUMENT_LIST_DETAIL }

    public enum RescanEvent { RESCAN_DETAIL_RESCAN, RESCAN_DETAIL_DECLINE }
    public enum InMotionEvent { INMOTION_PLAY_MESSAGES, INMOTION_CONSENT }
    public enum SettingsEvent { SETTINGS_LOGOUT }

    public enum DashboardEvent { DASHBOARD_NEWS_LIST, DASHBOARD_PAYROLL_LIST }

    public enum ScanFlowEvent {
        CAPTURE_NO_FLASH, CAPTURE_FLASH_ON, CAPTURE_FLASH_OFF, SCAN_FLOW_IMPORT, SCAN_FLOW_PREVIEW_ROTATE
    }

    public static void logEvent(Enum<?> event) {
        // getDeclaringClass names the enum type even for a constant with its own body. For
        // example, LoadsEvent.LOAD_LIST_WORK logs "LoadsEvent: LOAD_LIST_WORK".
        Log.i(TAG, event.getDeclaringClass().getSimpleName() + ": " + event.name());
    }

    public static void logException(Exception e) {
        // Logged at warning level with its stack trace.
        Log.w(TAG, "Exception", e);
    }
}
