/*
 * Static helpers that start and stop DriveManagerService with action intents and decide whether it
 * may be started. The start intent carries the GPX replay choice under KEY_USE_GPX, which the
 * service reads on its start action. Stopping goes through stopService, so the service is
 * destroyed rather than sent the stop action. canStartDrivewyze combines a refusal flag saved in
 * the activity's own preferences with the fine location permission check.
 */
package com.tordevio.app.drivewyze;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.PermissionChecker;

public class DrivewyzeHelper {
    static final int RC_REQUEST_DRIVEWYZE_PERMISSIONS = 2000;
    static final String KEY_USE_GPX = "drivewyze.use.gpx";
    static final String KEY_SERVICE_STARTED = "drivewyze.drivemanager.started";
    static final String ACTION_START_DRIVEMANAGER_SERVICE = "action.START_SERVICE";
    static final String ACTION_STOP_DRIVEMANAGER_SERVICE = "action.STOP_SERVICE";
    private static final String KEY_USER_REFUSED_PERMISSION = "drivewyze.permissions.refused";
    private static final String[] ANDROID_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    static final String LOG_TAG = DrivewyzeHelper.class.getCanonicalName();

    DrivewyzeHelper() {
    }

    public static void stopDrivewyzeServices(Context context) {
        // stopService ends the service whatever the intent's action; onStartCommand is not called,
        // so teardown happens in the service's onDestroy.
        context.stopService(buildIntentToStopDrivewyze(context));
        Log.i(LOG_TAG, "stopDrivewyzeServices: drivewyze has been stopped.");
    }

    private static Intent buildIntentToStartDrivewyze(Context context, boolean sendReplayFile) {
        Intent startMonitorService = new Intent(context, DriveManagerService.class);
        startMonitorService.setAction(ACTION_START_DRIVEMANAGER_SERVICE);
        startMonitorService.putExtra(KEY_USE_GPX, sendReplayFile);
        return startMonitorService;
    }

    private static Intent buildIntentToStopDrivewyze(Context context) {
        Intent stopMonitorService = new Intent(context, DriveManagerService.class);
        stopMonitorService.setAction(ACTION_STOP_DRIVEMANAGER_SERVICE);
        return stopMonitorService;
    }

    public static void startDrivewyzeServices(Context context, boolean sendReplayFile) {
        // Uses startService rather than startForegroundService; the service calls startForeground
        // itself once it has confirmed the permission.
        context.startService(buildIntentToStartDrivewyze(context, sendReplayFile));
        Log.i(LOG_TAG, "startDrivewyzeServices: Tried to start drivewyze.");
    }

    /**
     * Checks whether the app may draw over other apps. If {@link Settings#canDrawOverlays(Context)}
     * says no on API level 26, the check is repeated by adding and removing an overlay view; an
     * exception while doing so means the permission is missing.
     */
    static boolean canDrawOverlaysCompat(Activity activity) {
        boolean canDrawOverlays = Settings.canDrawOverlays(activity);
        if (canDrawOverlays) return true;

        boolean toReturn;

        // Only API level 26 gets the probe; on other levels the Settings answer, which is false at
        // this point, is returned.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                @SuppressWarnings("ConstantConditions")
                WindowManager manager = (WindowManager) activity.getSystemService(
                        Context.WINDOW_SERVICE);
                WindowManager.LayoutParams params;
                int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                        .FLAG_NOT_TOUCHABLE;
                int type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                // The probe view is 0 by 0, transparent, and neither focusable nor touchable, so
                // while it is briefly attached the user sees and touches nothing.
                params = new WindowManager.LayoutParams(0, 0, type, flags, PixelFormat.TRANSPARENT);
                View overlay = new View(activity);
                overlay.setLayoutParams(params);
                manager.addView(overlay, params);
                manager.removeView(overlay);
                toReturn = true;
                Log.i(LOG_TAG, "canDrawOverlaysCompat: We do have permission to 'Draw over other apps'. ");
            } catch (Exception e) {
                Log.d(LOG_TAG, "canDrawOverlaysCompat: ", e);
                toReturn = false;
                Log.i(LOG_TAG, "canDrawOverlaysCompat: We do NOT have permission to 'Draw over other apps'. ");
            }
        } else {
            toReturn = canDrawOverlays;
            Log.i(LOG_TAG, "canDrawOverlaysCompat: This device is running API level " + Build.VERSION.SDK_INT +
                    " and canDrawOverlays = " + canDrawOverlays + ".");
        }
        return toReturn;
    }

    static boolean canStartDrivewyze(Activity activity) {
        // A saved refusal wins: once it is stored as true, this returns false even if permission
        // was granted later, until saveUserDrivewyzePermissionPreference stores false.
        return !hasUserRefusedDrivewyzePermissions(activity) && PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasUserRefusedDrivewyzePermissions(Activity activity) {
        // getPreferences scopes the file to the calling activity's class, so a flag saved from one
        // activity reads as the default false in another.
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_USER_REFUSED_PERMISSION, false);
    }

    static void saveUserDrivewyzePermissionPreference(Activity activity, boolean userRefused) {
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_USER_REFUSED_PERMISSION, userRefused);
        // apply writes to disk asynchronously, but later reads through these preferences see the
        // new value at once.
        editor.apply();
    }
}
