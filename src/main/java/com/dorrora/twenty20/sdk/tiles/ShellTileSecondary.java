/*
 * A tile that can serve as another tile's secondary: it sends its own views as its secondary, and
 * gives ShellTilePlusSecondary a click view id and PendingIntent.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public abstract class ShellTileSecondary extends ShellTile {

    public ShellTileSecondary(Context context, int layout) {
        super(context, layout);
    }

    protected abstract PendingIntent createPendingIntent();
    /**
     * Returning null leaves the views without a click handler.
     */
    protected abstract Integer getClickViewId();

    @Override
    protected RemoteViews getRemoteViewsSecondary() {
        return getRemoteViews();
    }
}
