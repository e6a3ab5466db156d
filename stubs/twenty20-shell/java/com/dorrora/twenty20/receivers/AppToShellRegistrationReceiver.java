package com.dorrora.twenty20.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the registration receiver of the tablet's shell app, the component that
 * {@code AppToShellUtils.registerAppWithShell} names. It keeps each registration intent it gets, with
 * its extras, in {@link #RECEIVED}; {@link ShellStandIn#start} registers it and empties the list.
 */
public class AppToShellRegistrationReceiver extends BroadcastReceiver {

    public static final List<Intent> RECEIVED = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        RECEIVED.add(intent);
    }
}
