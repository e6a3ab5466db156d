/*
 * Checks that the app-side shell helpers broadcast intents with the expected actions, target
 * package and extras. setUp calls ShellStandIn.start. The registration and tile tests idle the
 * main looper, then read the static RECEIVED lists of AppToShellRegistrationReceiver and
 * TileReceiver. The nav tile test reads the broadcasts recorded by the application's shadow
 * instead.
 */
package com.dorrora.twenty20.sdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RemoteViews;

import com.dorrora.twenty20.receivers.AppToShellRegistrationReceiver;
import com.dorrora.twenty20.receivers.ShellStandIn;
import com.dorrora.twenty20.receivers.TileReceiver;
import com.dorrora.twenty20.sdk.intent.ShellIntent;
import com.dorrora.twenty20.sdk.tiles.NavTile;
import com.dorrora.twenty20.sdk.tiles.ShellTile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellBroadcastsTest {

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        ShellStandIn.start(mContext);
    }

    @Test
    public void registrationReachesTheShellWithItsSixExtras() {
        // Package, label, id 42, home screen order 3, a null device app id, and not on the home
        // screen.
        AppToShellUtils.registerAppWithShell(mContext, new AppRegistrationInfo.Builder("com.tordevio.app", "Tordevio", 42)
                .setHomeScreenOrder(3).setDeviceAppId(null).setIncludeOnHomeScreen(false).build());
        // Broadcasts are delivered on the main looper; idling it runs the receivers before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AppToShellRegistrationReceiver.RECEIVED.size());
        final Bundle extras = AppToShellRegistrationReceiver.RECEIVED.get(0).getExtras();
        // Exactly six extras, so nothing beyond the checked keys is sent.
        assertEquals(6, extras.size());
        assertEquals("com.tordevio.app", extras.getString(ShellIntent.EXTRA_APP_PACKAGENAME));
        assertEquals("Tordevio", extras.getString(ShellIntent.EXTRA_APP_LABEL));
        assertEquals(42, extras.getInt(ShellIntent.EXTRA_ZONAR_APP_ID));
        assertEquals(3, extras.getInt(ShellIntent.EXTRA_HOMESCREEN_ORDER));
        // The default -1 would reveal a missing extra: a null device app id is expected to arrive
        // as 0.
        assertEquals(0, extras.getInt(ShellIntent.EXTRA_DEVICE_APP_ID, -1));
        // The default is true, so passing proves the extra was sent as false.
        assertFalse(extras.getBoolean(ShellIntent.EXTRA_INCLUDE_ON_HOMESCREEN, true));
    }

    @Test
    public void tileReachesTheShellWithItsExtras() {
        final ShellTile tile = new ShellTile(mContext, android.R.layout.simple_list_item_1) {
            private final RemoteViews mSecondary = new RemoteViews(mContext.getPackageName(), android.R.layout.simple_list_item_2);

            @Override
            protected RemoteViews getRemoteViewsSecondary() {
                return mSecondary;
            }

            @Override
            protected boolean isEnabledWhileInMotion() {
                return true;
            }
        };
        // The first send, with count 5 and true, is expected as the important update; send(false)
        // is expected as the plain one with badge 0.
        tile.send(5, true);
        tile.send(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, TileReceiver.RECEIVED.size());
        final Intent important = TileReceiver.RECEIVED.get(0);
        assertEquals(ShellTile.ACTION_TILE_UPDATED_IMPORTANT, important.getAction());
        assertEquals("com.dorrora.twenty20", important.getPackage());
        // assertSame: the receiver gets the very RemoteViews object the tile holds, not a copy.
        assertSame(tile.getRemoteViews(), important.getParcelableExtra(ShellTile.EXTRA_PRIMARY_TILE, RemoteViews.class));
        assertEquals(android.R.layout.simple_list_item_2,
                important.getParcelableExtra(ShellTile.EXTRA_SECONDARY_TILE, RemoteViews.class).getLayoutId());
        assertEquals(5, important.getIntExtra(ShellTile.EXTRA_PRIMARY_BADGE_COUNT, -1));
        assertEquals("com.tordevio.app", important.getStringExtra(ShellTile.EXTRA_PACKAGE_NAME));
        assertEquals(true, important.getBooleanExtra(ShellTile.EXTRA_PRIMARY_ENABLED_WHILE_IN_MOTION, false));
        // Only the primary follows the overridden isEnabledWhileInMotion; the secondary flag
        // arrives as false.
        assertEquals(false, important.getBooleanExtra(ShellTile.EXTRA_SECONDARY_ENABLED_WHILE_IN_MOTION, true));

        final Intent routine = TileReceiver.RECEIVED.get(1);
        assertEquals(ShellTile.ACTION_TILE_UPDATED, routine.getAction());
        assertEquals(0, routine.getIntExtra(ShellTile.EXTRA_PRIMARY_BADGE_COUNT, -1));
    }

    @Test
    public void navTileGoesOnlyToTheShellPackage() {
        new NavTile(mContext, android.R.layout.simple_list_item_1) {
        }.send(false);

        // No looper idle is needed: the shadow records the broadcast when it is sent, and index 0
        // is the first one sent in this test.
        final Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(NavTile.ACTION_UPDATE_NAV_WIDGET, sent.getAction());
        assertEquals("com.dorrora.twenty20", sent.getPackage());
    }
}
