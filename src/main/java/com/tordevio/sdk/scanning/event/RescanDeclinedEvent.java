/*
 * Event that carries the id of one declined rescan request.
 */
package com.tordevio.sdk.scanning.event;

public class RescanDeclinedEvent {
    private final String mRescanRequestId;

    public RescanDeclinedEvent(String rescanRequestId) {
        mRescanRequestId = rescanRequestId;
    }
}
