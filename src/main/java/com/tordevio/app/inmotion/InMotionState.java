package com.tordevio.app.inmotion;

/**
 * What the motion-lock shows. {@link InMotionLockDialog} stores a state by ordinal, so new
 * constants go at the end.
 */
public enum InMotionState {
    /** The vehicle is known to stand still, or the driver consented to the unknown state. */
    UNLOCKED,
    /** The vehicle moves. */
    LOCKED,
    /** The location provider is off and the tablet reports no vehicle status. */
    LOCKED_GPS_OFF,
    /** The app may not read the location and the tablet reports no vehicle status. */
    LOCKED_GPS_DENIED,
    /** The location comes from a mock provider. */
    LOCKED_MOCK_LOCATIONS,
    /** The tablet is docked without a vehicle status and no location has come in. */
    LOCKED_ALL_UNKNOWN,
    /** No location has come in yet. */
    LOCKED_GPS_UNKNOWN,
    /** The tablet is docked without a vehicle status; the location says the vehicle stands. */
    LOCKED_STATUS_UNKNOWN;

    public boolean isLocked() {
        return this != UNLOCKED;
    }
}
