package com.dorrora.twenty20.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorrora.twenty20.sdk.tiles.ShellTile;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceStatus;

/**
 * Stand-in for the tablet's shell app as a whole: {@link #start} does what the shell's manifest
 * would, registering its two receivers, {@link #setDocked} posts the sticky TCU connection
 * broadcast that the shell sends when the tablet is docked or undocked, and
 * {@link #setVehicleMoving} the broadcast it sends when the vehicle starts or stops moving.
 */
public final class ShellStandIn {

    private ShellStandIn() {
    }

    /** Registers the receivers in the given context and empties what they recorded. */
    public static void start(Context context) {
        AppToShellRegistrationReceiver.RECEIVED.clear();
        TileReceiver.RECEIVED.clear();
        // No action: Robolectric hands an explicit broadcast to a registered receiver of the
        // named class, so registrations arrive only through the component the library sets.
        context.registerReceiver(new AppToShellRegistrationReceiver(), new IntentFilter(),
                Context.RECEIVER_EXPORTED);
        // Robolectric ignores the package a broadcast is restricted to, so the actions decide.
        final IntentFilter tiles = new IntentFilter(ShellTile.ACTION_TILE_UPDATED);
        tiles.addAction(ShellTile.ACTION_TILE_UPDATED_IMPORTANT);
        context.registerReceiver(new TileReceiver(), tiles, Context.RECEIVER_EXPORTED);
    }

    @SuppressWarnings("deprecation")
    public static void setDocked(Context context, boolean docked) {
        context.sendStickyBroadcast(new Intent(VehicleDeviceStatus.ACTION_TCU_CONNECTION_EVENT)
                .putExtra(VehicleDeviceStatus.EXTRA_TCU_CONNECTION_STATE, docked));
    }

    public static void setVehicleMoving(Context context, boolean moving) {
        context.sendBroadcast(new Intent(VehicleDeviceStatus.ACTION_VEHICLE_MOTION)
                .putExtra(VehicleDeviceStatus.EXTRA_IS_VEHICLE_MOVING, moving));
    }
}
