package com.tordevio.sdk.scanning.event;

/**
 * The sent documents could not be fetched.
 */
public class SynchronizeFailedEvent {
}
