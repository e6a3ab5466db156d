package com.tordevio.app.drivewyze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The notification's Cancel action: stops the bypass service. */
public class CancelDrivewyzeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DrivewyzeHelper.stopDrivewyzeServices(context);
    }
}
