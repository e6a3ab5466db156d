package com.tordevio.sdk.auth.event;

/**
 * The driver signed in; the identity is stored.
 */
public class DriveAxleAuthSucceededEvent {
}
