package com.dorrora.twenty20.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tile receiver of the tablet's shell app, which gets the tile updates that
 * {@code ShellTile.send} broadcasts to the shell's package. It keeps each intent it gets, with its
 * RemoteViews and flags, in {@link #RECEIVED}; {@link ShellStandIn#start} registers it and empties
 * the list.
 */
public class TileReceiver extends BroadcastReceiver {

    public static final List<Intent> RECEIVED = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        RECEIVED.add(intent);
    }
}
