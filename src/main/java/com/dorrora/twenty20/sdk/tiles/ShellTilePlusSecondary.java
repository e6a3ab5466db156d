/*
 * Pairs a primary tile with a separate ShellTileSecondary whose views go out as this tile's
 * secondary views.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.widget.RemoteViews;

public abstract class ShellTilePlusSecondary extends ShellTile {

    private final ShellTileSecondary tileBaseSecondary;

    public ShellTilePlusSecondary(Context context, int layout, ShellTileSecondary tileBaseSecondary) {
        super(context, layout);
        this.tileBaseSecondary = tileBaseSecondary;

        // The click handler is set once, at construction; a null click view id leaves the
        // secondary views with none. A null secondary tile fails here.
        Integer clickViewId = tileBaseSecondary.getClickViewId();

        if (clickViewId != null) {
            tileBaseSecondary.getRemoteViews()
                    .setOnClickPendingIntent(clickViewId, tileBaseSecondary.createPendingIntent());
        }
    }

    protected ShellTileSecondary getTileBaseSecondary() {
        return tileBaseSecondary;
    }

    @Override
    protected RemoteViews getRemoteViewsSecondary() {
        return getTileBaseSecondary().getRemoteViews();
    }
}
