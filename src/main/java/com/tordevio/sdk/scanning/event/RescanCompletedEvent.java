/*
 * Carries the id of the rescan request given at construction.
 */
package com.tordevio.sdk.scanning.event;

public class RescanCompletedEvent {
    private final String mRescanRequestId;

    public RescanCompletedEvent(String rescanRequestId) {
        mRescanRequestId = rescanRequestId;
    }
}
