package com.tordevio.sdk.scanning;

/**
 * A reason that a driver may give to decline a rescan request.
 */
public class DeclineReason {
    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
