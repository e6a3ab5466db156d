/*
 * Checks whether a package is installed by asking PackageManager for its ApplicationInfo. Two
 * helpers apply this to fixed Chrome and Google Maps package names.
 */
package com.tordevio.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Utility class for packages (such as apps) installed on the device
 *
 */

public class PackageUtil {

    private static final String LOG_TAG = PackageUtil.class.getName();
    private static final String CHROME_PACKAGE = "com.android.chrome";
    private static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";

    public static boolean isPackageInstalled(Context appContext, String packageName) {
        try {
            // Flags 0 ask for no extra metadata. A package that is not installed throws
            // NameNotFoundException, which is logged and turned into false.
            appContext.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(LOG_TAG, "NameNotFoundException: ", e);
            return false;
        }
    }

    public static boolean isGoogleMapsInstalled(Context appContext) {
        return isPackageInstalled(appContext, GOOGLE_MAPS_PACKAGE);
    }

    public static boolean isChromeInstalled(Context appContext) {
        return isPackageInstalled(appContext, CHROME_PACKAGE);
    }
}
