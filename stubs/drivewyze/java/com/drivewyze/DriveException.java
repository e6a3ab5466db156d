package com.drivewyze;

/**
 * Stand-in for the bypass SDK's error (the SDK is a proprietary host service that can't be had
 * here): a message and a type, such as "HTTP" (the bypass server can't be reached), "identFail"
 * (the credentials are incomplete), "gpsDisabled" or "gpx" (no location source).
 */
public class DriveException extends Exception {
    private final String mType;

    public DriveException(String type, String message) {
        super(message);
        mType = type;
    }

    public String getExceptionType() {
        return mType;
    }
}
