package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.content.Intent;

/**
 * Tile whose update goes to the nav widget of the shell package.
 */
public abstract class NavTile extends TileBase {

    public static final String ACTION_UPDATE_NAV_WIDGET = "com.dorrora.nav.tile.intent.action.UPDATE_NAV_WIDGET";
    public static final String ACTION_REQUEST_WIDGET_UPDATE =
            "com.dorrora.nav.tile.intent.action.REQUEST_WIDGET_UPDATE";

    public static final String EXTRA_WIDGET = "com.dorrora.nav.tile.intent.extra.WIDGET";

    private static final String SHELL_PACKAGE = "com.dorrora.twenty20";

    public NavTile(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void send(boolean important) {
        // Sends only the primary RemoteViews; the important flag is ignored here.
        Intent intent = new Intent(ACTION_UPDATE_NAV_WIDGET);
        intent.putExtra(EXTRA_WIDGET, remoteViews);
        // Restricting to the shell package keeps the RemoteViews and their click intents from
        // going to other apps' receivers.
        intent.setPackage(SHELL_PACKAGE);
        context.sendBroadcast(intent);
    }
}
