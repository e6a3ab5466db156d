package com.tordevio.sdk.scanning.event;

/**
 * A rescan request sync ended, whether it succeeded or not.
 */
public class SynchronizeEndedEvent {
}
