package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.content.Intent;

/**
 * Tile whose update goes to the nav widget as an implicit broadcast with no package or component
 * set.
 */
public abstract class NavTile extends TileBase {

    public static final String ACTION_UPDATE_NAV_WIDGET = "com.dorrora.nav.tile.intent.action.UPDATE_NAV_WIDGET";
    public static final String ACTION_REQUEST_WIDGET_UPDATE =
            "com.dorrora.nav.tile.intent.action.REQUEST_WIDGET_UPDATE";

    public static final String EXTRA_WIDGET = "com.dorrora.nav.tile.intent.extra.WIDGET";

    public NavTile(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void send(boolean important) {
        // Sends only the primary RemoteViews; the important flag is ignored here.
        Intent intent = new Intent(ACTION_UPDATE_NAV_WIDGET);
        intent.putExtra(EXTRA_WIDGET, remoteViews);
        context.sendBroadcast(intent);
    }
}
