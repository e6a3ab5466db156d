package com.tordevio.sdk.auth.event;

/**
 * The backend has verified the driver's custom settings; forms that depend on them are rebuilt.
 */
public class DriveAxleVerifySucceededEvent {
}
