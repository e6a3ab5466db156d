/*
 * Holds the context and one RemoteViews built from the context's package name and the given
 * layout; subclasses decide how to send it.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.widget.RemoteViews;

public abstract class TileBase {

    protected final Context context;
    protected final RemoteViews remoteViews;

    public TileBase(Context context, int layout) {
        this.context = context;
        // Created once and reused, so each send carries this same object with any changes made to
        // it.
        this.remoteViews = new RemoteViews(context.getPackageName(), layout);
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public abstract void send(boolean important);
}
