/*
 * Reports whether the tablet is docked by reading the connection-state extra of the latest TCU
 * connection broadcast.
 */
package com.dorrora.twenty20.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceStatus;

public class HardwareUtils {
    /**
     * Returns true if the tablet is currently docked
     */
    public static boolean isDocked(Context context) {
        boolean rtn = false;
        if (context != null) {
            // A null receiver registers nothing; it only returns the last sticky intent for this
            // action, or null if none exists, which leaves the result false.
            Intent intent = context.registerReceiver(null,
                    new IntentFilter(VehicleDeviceStatus.ACTION_TCU_CONNECTION_EVENT));

            if (intent != null) {
                rtn = intent.getBooleanExtra(VehicleDeviceStatus.EXTRA_TCU_CONNECTION_STATE, false);
            }
        }

        return rtn;
    }
}
