package com.drivewyze.model;

/**
 * Stand-in for the bypass SDK's location (the SDK can't be had here): time in ms, degrees, speed
 * in m/s, bearing in degrees, accuracy in metres, and quality 1 for a GPS fix, 0 for a replayed
 * track point.
 */
public class Location {
    private final long mTime;
    private final double mLatitude;
    private final double mLongitude;
    private final float mSpeed;
    private final float mBearing;
    private final float mAccuracy;
    private final int mQuality;

    public Location(long time, double latitude, double longitude, float speed, float bearing,
            float accuracy, int quality) {
        mTime = time;
        mLatitude = latitude;
        mLongitude = longitude;
        mSpeed = speed;
        mBearing = bearing;
        mAccuracy = accuracy;
        mQuality = quality;
    }

    public long getTime() {
        return mTime;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public float getBearing() {
        return mBearing;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public int getQuality() {
        return mQuality;
    }
}
