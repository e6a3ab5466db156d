/*
 * Sends a tile's primary and secondary RemoteViews to the shell package as a broadcast, along with
 * a badge count, the sender's package name and two in-motion flags. send(boolean) passes a badge
 * count of 0 to send(int, boolean). That method takes the action from getAction and the payload
 * from createIntent, then limits delivery to the shell package. Subclasses supply the secondary
 * views and may override the action choice or the in-motion flags, which default to false.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

public abstract class ShellTile extends TileBase {

    public static final String ACTION_TILE_UPDATED = "com.dorrora.twenty20.tile.intent.action.TILE_UPDATED";
    public static final String ACTION_TILE_UPDATED_IMPORTANT =
            "com.dorrora.twenty20.tile.intent.action.TILE_UPDATED_IMPORTANT";
    public static final String ACTION_TILE_REQUEST_UPDATE =
            "com.dorrora.twenty20.tile.intent.action.TILE_REQUEST_UPDATE";

    public static final String EXTRA_PRIMARY_TILE = "com.dorrora.twenty20.tile.intent.extra.PRIMARY_TILE";
    public static final String EXTRA_SECONDARY_TILE = "com.dorrora.twenty20.tile.intent.extra.SECONDARY_TILE";
    public static final String EXTRA_PRIMARY_BADGE_COUNT =
            "com.dorrora.twenty20.tile.intent.extra.PRIMARY_BADGE_COUNT";
    public static final String EXTRA_PACKAGE_NAME = "com.dorrora.twenty20.tile.intent.extra.PACKAGE_NAME";
    public static final String EXTRA_PRIMARY_ENABLED_WHILE_IN_MOTION =
            "com.dorrora.twenty20.tile.intent.extra.ENABLED_WHILE_IN_MOTION";
    public static final String EXTRA_SECONDARY_ENABLED_WHILE_IN_MOTION =
            "com.dorrora.twenty20.tile.intent.extra.SECONDARY_ENABLED_WHILE_IN_MOTION";

    public static final String TAG = "TileUpdatedBroadcast";

    private static final String SHELL_PACKAGE = "com.dorrora.twenty20";

    public ShellTile(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void send(boolean important) {
        send(0, important);
    }

    public void send(int primaryBadgeCount, boolean important) {
        // Any exception while building or sending the intent is logged with the package name and
        // not rethrown, so callers never see a failure.
        try {
            Intent intent = createIntent(primaryBadgeCount, getAction(important));
            // Delivery is limited to receivers in the shell package.
            intent.setPackage(SHELL_PACKAGE);
            Log.d(TAG, "Sending: " + intent.getAction());

            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(TAG, "Could not update remote views for package: " + context.getPackageName(), e);
        }
    }

    protected Intent createIntent(int primaryBadgeCount, String action) {
        Intent intent = new Intent(action);

        // Read through getRemoteViews rather than the field, so a subclass overriding it changes
        // what is sent.
        intent.putExtra(EXTRA_PRIMARY_TILE, getRemoteViews());
        intent.putExtra(EXTRA_PRIMARY_BADGE_COUNT, primaryBadgeCount);

        // ShellTileSecondary sends its own views here again, while ShellTilePlusSecondary sends
        // the views of its paired tile.
        intent.putExtra(EXTRA_SECONDARY_TILE, getRemoteViewsSecondary());

        intent.putExtra(EXTRA_PACKAGE_NAME, context.getPackageName());

        intent.putExtra(EXTRA_PRIMARY_ENABLED_WHILE_IN_MOTION, isEnabledWhileInMotion());
        intent.putExtra(EXTRA_SECONDARY_ENABLED_WHILE_IN_MOTION, isSecondaryEnabledWhileInMotion());

        return intent;
    }

    /**
     * The flag changes only the action string; the extras are the same either way.
     */
    protected String getAction(boolean important) {
        return important ? ACTION_TILE_UPDATED_IMPORTANT : ACTION_TILE_UPDATED;
    }

    protected abstract RemoteViews getRemoteViewsSecondary();

    protected boolean isEnabledWhileInMotion() {
        return false;
    }

    protected boolean isSecondaryEnabledWhileInMotion() {
        return false;
    }
}
