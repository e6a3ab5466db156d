/*
 * Declares the location, time and odometer accessors that VehicleDeviceInfo implements. There,
 * coordinates are integers in units of 1e-7 degrees with float views, and the UTC timestamp is in
 * seconds, multiplied by 1000 to build the Date.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

import java.util.Date;

public interface VehicleInfoInterface {
    Date getTimestamp();
    float getLatitude();
    float getLongitude();
    void setLatitudeE7(int latitudeE7);
    void setLongitudeE7(int longitudeE7);
    void setUTCTimestamp(long utcTimestamp);
    void setOdometerMeters(long odometerMeters);
    int getLatitudeE7();
    int getLongitudeE7();
    boolean isLocationValid();
    boolean isSpeedAndOdometerFromEngine();
    long getOdometerMeters();
    long getUTCTimestamp();
    boolean getGPSLinkStatus();
    long getOdometerMilesConsiderIsSpeedAndOdometerFromEngine();
}
