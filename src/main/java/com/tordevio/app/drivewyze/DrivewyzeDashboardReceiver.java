package com.tordevio.app.drivewyze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordevio.app.drivewyze.event.DrivewyzeDashboardEvent;

import de.greenrobot.event.EventBus;

/** A tap on the bypass notification: the service shows the bypass dashboard. */
public class DrivewyzeDashboardReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new DrivewyzeDashboardEvent());
    }
}
