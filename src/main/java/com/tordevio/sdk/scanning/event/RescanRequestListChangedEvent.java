package com.tordevio.sdk.scanning.event;

/**
 * Posted after every rescan request sync, whether it succeeded or failed.
 */
public class RescanRequestListChangedEvent {
}
