/*
 * Runs the vehicle-tablet library end to end under Robolectric and prints what happens. It fills
 * the vehicle info provider with one row, reads that row back through VehicleDeviceManager,
 * registers the app with the shell, and sends one tile showing speed and bearing. It then prints
 * the intents that the shell-side receivers collected. The order matters: the provider must hold
 * its row before the manager reads it, and the main looper must be idled after sending, before the
 * receivers' lists are printed. Nothing is asserted; the printed lines are the result.
 */
package com.tordevio.example;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;

import com.dorrora.twenty20.receivers.AppToShellRegistrationReceiver;
import com.dorrora.twenty20.receivers.ShellStandIn;
import com.dorrora.twenty20.receivers.TileReceiver;
import com.dorrora.twenty20.receivers.VehicleInfoProvider;
import com.dorrora.twenty20.sdk.intent.ShellIntent;
import com.dorrora.twenty20.sdk.shell.AppRegistrationInfo;
import com.dorrora.twenty20.sdk.shell.AppToShellUtils;
import com.dorrora.twenty20.sdk.tiles.ShellTile;
import com.dorrora.twenty20.sdk.utils.HardwareUtils;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceInfo;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The vehicle-tablet library against the shell stand-in: reads the vehicle info, registers the app
 * with the shell and sends it a tile. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellExample {

    @Test
    public void run() {
        final Context context = RuntimeEnvironment.getApplication();
        ShellStandIn.start(context);
        ShellStandIn.setDocked(context, true);
        // Every column in Columns.ALL is first set to 0 so the inserted row holds a value for
        // each; the four puts below then overwrite theirs.
        final ContentValues row = new ContentValues();
        for (String column : VehicleDeviceManager.Columns.ALL) {
            row.put(column, 0);
        }
        // Worked values: 26822 mm/s is 26.822 m/s, about 60 mph; 27000 hundredths is a 270°
        // heading; 160934 m is about 100 miles.
        row.put(VehicleDeviceManager.Columns.COL_SPEED, 26822);            // mm/s
        row.put(VehicleDeviceManager.Columns.COL_HEADING, 27000);          // hundredths of a degree
        row.put(VehicleDeviceManager.Columns.COL_ODOMETER_METERS, 160934);
        row.put(VehicleDeviceManager.Columns.COL_POSITION_BITMASK,
                VehicleDeviceInfo.POWER_ON_MASK | VehicleDeviceInfo.SPEED_ODOMETER_SOURCE_MASK);
        Robolectric.setupContentProvider(VehicleInfoProvider.class, VehicleDeviceManager.URI.getAuthority())
                .insert(VehicleDeviceManager.URI, row);

        final VehicleDeviceManager manager = new VehicleDeviceManager(context);
        final VehicleDeviceInfo info = manager.getVehicleDeviceInfo();
        System.out.println("Speed:    " + info.getSpeedInMph() + " mph");
        System.out.println("Heading:  " + info.getHeadingInDecimalDegrees() + "° (" + info.getBearing() + ")");
        System.out.println("Odometer: " + manager.getOdometerMiles() + " miles");
        System.out.println("Docked:   " + HardwareUtils.isDocked(context));

        AppToShellUtils.registerAppWithShell(context,
                new AppRegistrationInfo.Builder(context.getPackageName(), "Tordevio", 42).setHomeScreenOrder(1).build());
        // The secondary views return the primary views, so the single simple_list_item_1 layout
        // serves both.
        final ShellTile tile = new ShellTile(context, android.R.layout.simple_list_item_1) {
            @Override
            protected RemoteViews getRemoteViewsSecondary() {
                return getRemoteViews();
            }
        };
        tile.getRemoteViews().setTextViewText(android.R.id.text1, info.getSpeedInMph() + " mph " + info.getBearing());
        tile.send(1, false);
        // Robolectric runs queued main-thread work, such as broadcast delivery, only when the main
        // looper is idled, so this comes before the receivers' RECEIVED lists are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        for (Intent got : AppToShellRegistrationReceiver.RECEIVED) {
            System.out.println("Shell registered: " + got.getStringExtra(ShellIntent.EXTRA_APP_LABEL)
                    + " (" + got.getStringExtra(ShellIntent.EXTRA_APP_PACKAGENAME) + "), order "
                    + got.getIntExtra(ShellIntent.EXTRA_HOMESCREEN_ORDER, -1));
        }
        for (Intent got : TileReceiver.RECEIVED) {
            System.out.println("Shell got tile: " + got.getAction() + " from "
                    + got.getStringExtra(ShellTile.EXTRA_PACKAGE_NAME) + ", badge "
                    + got.getIntExtra(ShellTile.EXTRA_PRIMARY_BADGE_COUNT, 0));
        }
    }
}
