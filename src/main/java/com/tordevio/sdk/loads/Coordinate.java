/*
 * A latitude and longitude set only by the constructor; no method changes them afterwards, and
 * Stop keeps one as its location.
 */
package com.tordevio.sdk.loads;

/**
 * A point in degrees.
 */
public class Coordinate {
    private double latitude;
    private double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
