/*
 * Packs a built AppRegistrationInfo into an explicit broadcast aimed at the shell's registration
 * receiver, one extra per field, and sends it through the caller's context.
 */
package com.dorrora.twenty20.sdk.shell;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorrora.twenty20.sdk.intent.ShellIntent;

/**
 * Utility class that sends the registration broadcast to the shell to register the app.
 */
public class AppToShellUtils {
    private static final String TAG = AppToShellUtils.class.getSimpleName();

    /**
     * The context must be non-null, since it sends the broadcast; info cannot change after build
     * because its setters are private.
     */
    public static void registerAppWithShell(Context context, AppRegistrationInfo info) {
        Intent broadcastToShell = new Intent();
        broadcastToShell.setAction(ShellIntent.ACTION_REGISTER_APP);
        // Naming the component makes the broadcast explicit, so only that receiver class in the
        // shell package gets it.
        broadcastToShell.setComponent(
                new ComponentName("com.dorrora.twenty20", "com.dorrora.twenty20.receivers" +
                        ".AppToShellRegistrationReceiver"));

        broadcastToShell.putExtra(ShellIntent.EXTRA_APP_PACKAGENAME, info.getPackageName());
        broadcastToShell.putExtra(ShellIntent.EXTRA_APP_LABEL, info.getLabelName());
        broadcastToShell.putExtra(ShellIntent.EXTRA_ZONAR_APP_ID, info.getZonarAppId());

        // Always put, so an unset order reaches the receiver as -1 rather than as a missing extra.
        broadcastToShell.putExtra(ShellIntent.EXTRA_HOMESCREEN_ORDER, info.getHomeScreenOrder());

        broadcastToShell.putExtra(ShellIntent.EXTRA_DEVICE_APP_ID, info.getDeviceAppId());

        broadcastToShell.putExtra(ShellIntent.EXTRA_INCLUDE_ON_HOMESCREEN, info.isIncludeOnHomeScreen());

        Log.d(TAG, "registerAppWithShell: Send register-with-shell broadcast");
        //  this broadcast is handled by the shell's AppToShellRegistrationReceiver
        context.sendBroadcast(broadcastToShell);
    }
}
