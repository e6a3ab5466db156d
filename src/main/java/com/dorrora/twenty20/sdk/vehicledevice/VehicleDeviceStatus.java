package com.dorrora.twenty20.sdk.vehicledevice;

/**
 * Broadcast actions and extras shared with the sending app; changing a string breaks any sender or
 * receiver still using the old text. HardwareUtils.isDocked reads the TCU connection event as a
 * sticky broadcast with a boolean state extra that defaults to false.
 */
public interface VehicleDeviceStatus {
    /**
     * Intent broadcast for a tcu connection event
     */
    String ACTION_TCU_CONNECTION_EVENT = "com.dorrora.twenty20.vehicle.intent.action.TCU_CONNECTION_EVENT";

    /**
     * Extra included with the TCU connection event intent used to retrieve if the tablet is connected
     */
    String EXTRA_TCU_CONNECTION_STATE = "com.dorrora.twenty20.vehicle.intent.extra.TCU_CONNECTION_STATE";

    /**
     * Intent broadcast when a new device ID is associated with the tablet
     */
    String ACTION_DEVICE_CHANGED = "com.dorrora.twenty20.vehicle.intent.action.DEVICE_CHANGED";

    /**
     * Intent broadcast when the engine power status changes
     */
    String ACTION_ENGINE_POWER_STATUS_CHANGED = "com.dorrora.twenty20.vehicle.intent.action.ENGINE_POWER_STATUS_CHANGED";

    /**
     * Extra included with the engine power status intent used to retrieve the engine power status
     */
    String EXTRA_ENGINE_POWER_STATUS = "com.dorrora.twenty20.vehicle.intent.extra.ENGINE_POWER_STATUS";

    /**
     * Intent broadcast when the cellular link has become active
     */
    String ACTION_CELLULAR_STATUS_ACTIVE = "com.dorrora.twenty20.vehicle.intent.action.CELLULAR_STATUS_ACTIVE";

    /**
     * Intent broadcast when the cellular link has become inactive
     */
    String ACTION_CELLULAR_STATUS_INACTIVE = "com.dorrora.twenty20.vehicle.intent.action.CELLULAR_STATUS_INACTIVE";

    /**
     * Intent broadcast when the GPS link has become active
     */
    String ACTION_GPS_STATUS_ACTIVE = "com.dorrora.twenty20.vehicle.intent.action.GPS_STATUS_ACTIVE";

    /**
     * Intent broadcast when the GPS link has become inactive
     */
    String ACTION_GPS_STATUS_INACTIVE = "com.dorrora.twenty20.vehicle.intent.action.GPS_STATUS_INACTIVE";

    // Indicates that the vehicle is in motion
    String ACTION_VEHICLE_MOTION = "com.dorrora.twenty20.vehicle.intent.action.VEHICLE_MOTION";
    /**
     * Carried on ACTION_VEHICLE_MOTION.
     */
    String EXTRA_IS_VEHICLE_MOVING = "com.dorrora.twenty20.vehicle.intent.extra.IS_VEHICLE_MOVING";

    // Indicates the bearing in a compass rose format; i.e. North, South, East, etc (see Bearing enum)
    String ACTION_BEARING_CHANGED = "com.dorrora.twenty20.vehicle.intent.action.BEARING_CHANGED";
    /**
     * Carried on ACTION_BEARING_CHANGED.
     */
    String EXTRA_BEARING = "com.dorrora.twenty20.vehicle.intent.extra.BEARING";
}
