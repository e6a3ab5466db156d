/*
 * Stand-in for the HERE SDK's GeoCoordinates (the SDK can't be had here): a point in degrees,
 * with great-circle distances.
 */
package com.here.sdk.core;

public final class GeoCoordinates {
    /** Mean earth radius in meters, for the great-circle distance. */
    private static final double EARTH_RADIUS_METERS = 6371008.8;

    public double latitude;
    public double longitude;
    public Double altitude;

    public GeoCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoCoordinates(double latitude, double longitude, double altitude) {
        this(latitude, longitude);
        this.altitude = altitude;
    }

    /** Great-circle (haversine) distance in meters; the altitude is not taken into account. */
    public double distanceTo(GeoCoordinates other) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(other.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(other.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
