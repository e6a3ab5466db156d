package com.tordevio.sdk.scanning;

/**
 * The backend's request to scan a load's documents again.
 */
public class RescanRequest {
    private String id;
    private String clientLoadId;

    public String getId() {
        return id;
    }

    /** The id of the load that the request is for. */
    public String getClientLoadId() {
        return clientLoadId;
    }
}
