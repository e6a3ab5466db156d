package com.dorrora.twenty20.sdk.vehicledevice;

import android.database.Cursor;
import android.location.Location;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Snapshot of one vehicle device reading. Setters are synchronized but getters are not, so fields
 * read one after another are not guaranteed to come from the same update.
 */
public class VehicleDeviceInfo implements Serializable, VehicleInfoInterface {
    /**
     * The values stored in deviceIdLastUpdatedTimestamp, gsmLastUpdatedTimestamp and gpsLastUpdatedTimestamp are in System.currentTimeMillis().
     */
    public static final float LATLONG_SCALE_FACTOR = 10000000.0f;

    // This is the value to use if the app itself cannot be used to determine vehicle motion.
    public static final int DEFAULT_IN_MOTION_SPEED_THRESHOLD_MPH = 3;

    // Do not allow the in-motion speed threshold to be too big.  This value is equal to 5 mph in mm/sec.
    private static final int MAX_IN_MOTION_SPEED_THRESHOLD = 2240;

    /**
     * 1341 mm/s times 0.00223693629 is about 3.0 mph, matching
     * DEFAULT_IN_MOTION_SPEED_THRESHOLD_MPH; the cap of 2240 mm/s is about 5.01 mph.
     */
    static final int DEFAULT_IN_MOTION_SPEED_THRESHOLD = 1341;

    // The native speed is mm/sec, so here's an easy conversion
    public static final double MMPSEC_TO_MPH_CONVERSION_FACTOR = .00223693629;

    public static final int MOTION_STOP_START_MASK = 0x0400;

    /**
     * Bits tested against positionBitmask: POWER_ON gates motion detection, SPEED_ODOMETER_SOURCE
     * marks speed and odometer as coming from the engine.
     */
    public static final int POWER_ON_MASK = 0x2000;
    public static final int SPEED_ODOMETER_SOURCE_MASK = 0x8000;
    private long deviceId;
    /**
     * Coordinates are stored as degrees times 10,000,000 in an int; the float getters divide by
     * LATLONG_SCALE_FACTOR.
     */
    private int latitudeE7;
    private int longitudeE7;
    /**
     * Seconds since the epoch; getTimestamp and toLocation multiply by 1000 to get milliseconds.
     */
    private long utcTimestamp;
    private long speed;
    /**
     * Hundredths of a degree, as getHeadingInDecimalDegrees divides by 100.
     */
    private int heading;
    private long odometerMeters;
    private int positionBitmask;
    private long deviceIdLastUpdatedTimestamp;
    private long gpsLastUpdatedTimestamp;
    private long gsmLastUpdatedTimestamp;
    private boolean isConnected;
    private boolean gpsLinkStatus;
    private boolean gsmLinkStatus;
    /**
     * Starts at 1341 mm/s and changes only through the range-checked setter.
     */
    private int inMotionSpeedThreshold = DEFAULT_IN_MOTION_SPEED_THRESHOLD;
    private Long lastVehicleMovingChangeTimestamp;

    //region Accessors
    public String getUniqueVehicleId() {
        return Long.toString(getDeviceId());
    }

    public long getDeviceId() {
        return deviceId;
    }

    @Override
    public long getUTCTimestamp() {
        return utcTimestamp;
    }

    @Override
    public int getLatitudeE7() {
        return latitudeE7;
    }

    @Override
    public float getLatitude() {
        // For example 475000000 gives 47.5 degrees.
        return getLatitudeE7() / LATLONG_SCALE_FACTOR;
    }

    @Override
    public int getLongitudeE7() {
        return longitudeE7;
    }

    @Override
    public float getLongitude() {
        return getLongitudeE7() / LATLONG_SCALE_FACTOR;
    }

    public synchronized void setDeviceId(final long deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public synchronized void setUTCTimestamp(final long utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

    @Override
    public synchronized void setLatitudeE7(final int latitudeE7) {
        this.latitudeE7 = latitudeE7;
    }

    @Override
    public synchronized void setLongitudeE7(final int longitudeE7) {
        this.longitudeE7 = longitudeE7;
    }

    /**
     * Do not use this method directly. Use VehicleDeviceManager.getOdometerMiles()
     */
    public long getOdometerMiles() {
        // Rounds to the nearest mile: 16093 m is about 9.9997 miles, returned as 10.
        return Math.round(getOdometerMeters() / DistanceUnits.METERS_PER_MILE);

    }

    public double getOdometerMilesTenths() {
        // Rounds to one decimal place: 2414 m is 1.49998 miles, times 10 rounds to 15, giving 1.5.
        return Math.round(getOdometerMeters() / DistanceUnits.METERS_PER_MILE * 10.0)/10.0;

    }


    public long getOdometerMilesFromEngine() {
        // Returns 0 unless the engine-source bit is set, the same result as
        // getOdometerMilesConsiderIsSpeedAndOdometerFromEngine.
        if (isSpeedAndOdometerFromEngine()) {
            return getOdometerMiles();
        } else {
            return 0;
        }
    }

    /**
     * @return speed in mm/sec
     */
    public long getSpeed() {
        return speed;
    }

    /**
     * @return speed in MPH (based on ZonarGPS tranlation
     */
    public long getSpeedInMph() {
        // The native speed is mm/sec, so here's an easy conversion
        return Math.round(speed * MMPSEC_TO_MPH_CONVERSION_FACTOR);
    }

    public int getHeading() {
        return heading;
    }

    public float getHeadingInDecimalDegrees() {
        // For example 9050 gives 90.5 degrees.
        return heading / 100.0f;
    }

    @Override
    public long getOdometerMeters() {
        return odometerMeters;
    }

    public int getPositionBitmask() {
        return positionBitmask;
    }
    //endregion

    //region Modifiers
    public synchronized void setSpeed(final long speed) {
        this.speed = speed;
    }


    /**
     * MPH param is converted to our native unit - millimeters/seconds
     *
     * @param speedInMph speed in miles per hour
     */
    public synchronized void setSpeedInMph(final float speedInMph) {
        // The native speed is mm/sec, so here's an easy conversion
        speed = (long) (speedInMph / MMPSEC_TO_MPH_CONVERSION_FACTOR);
    }

    /**
     * Kmph param is converted to our native unit - millimeters/seconds
     *
     * @param speedInKMph speed in kilometers per hour
     */
    public void setSpeedInKMph(final float speedInKMph) {
        // The native speed is mm/sec, so here's an easy conversion
        speed = (long) (speedInKMph * ( 1000 * 1000f / TimeUnit.HOURS.toSeconds(1)));
    }


    public synchronized void setHeading(final int heading) {
        this.heading = heading;
    }

    public Bearing getBearing() {
        return CompassRose.getBearingForDefaultCompass(getHeadingInDecimalDegrees());
    }

    @Override
    public synchronized void setOdometerMeters(final long odometerMeters) {
        this.odometerMeters = odometerMeters;
    }

    public synchronized void setPositionBitmask(final int positionBitmask) {
        this.positionBitmask = positionBitmask;
    }

    //endregion

    public boolean isVehicleMoving() {
        // Make sure engine is on before doing motion detection
        return isEnginePowerOn() && (speed >= getInMotionSpeedThresholdMillimetersPerSecond());
    }

    public boolean isEnginePowerOn() {
        // A zero bitmask, as in a freshly constructed object, reads as engine off, so
        // isVehicleMoving is false at any speed.
        return (positionBitmask & POWER_ON_MASK) != 0;
    }

    @Override
    public boolean isSpeedAndOdometerFromEngine() {
        return (positionBitmask & SPEED_ODOMETER_SOURCE_MASK) != 0;
    }


    @Override
    public boolean isLocationValid() {
        // A position of exactly 0/0 is treated as invalid even when the GPS link is up
        return getGPSLinkStatus() && !(getLatitudeE7() == 0 && getLongitudeE7() == 0);
    }

    public boolean isConnected() {
        return isConnected;
    }

    public long getTimeSinceDeviceIdLastUpdated() {
        // Math.abs keeps the age non-negative when the stored time is ahead of the clock; a
        // never-set timestamp of 0 gives the whole time since the epoch.
        return Math.abs(System.currentTimeMillis() - deviceIdLastUpdatedTimestamp);
    }

    public synchronized void setDeviceIdLastUpdatedTimestamp(final long deviceIdLastUpdatedTimestamp) {
        this.deviceIdLastUpdatedTimestamp = deviceIdLastUpdatedTimestamp;
    }

    public long getDeviceIdLastUpdatedTimestamp() {
        return deviceIdLastUpdatedTimestamp;
    }

    /**
     * Private; fromCursor uses it so the stored timestamp is restored rather than reset to now as
     * updateConnectedStatus does.
     */
    private synchronized void setIsConnected(final boolean isConnected) {
        this.isConnected = isConnected;
    }

    /**
     * Stores the connection state and records the current time as the moment it was last verified.
     *
     * @param isConnected whether the tablet is connected
     */
    public synchronized void updateConnectedStatus(final boolean isConnected) {
        // Stamps the time of this check together with the state; the plain setters change only one
        // of the two fields.
        deviceIdLastUpdatedTimestamp = System.currentTimeMillis();
        this.isConnected = isConnected;
    }

    public long getGPSLastUpdatedTimestamp() {
        return gpsLastUpdatedTimestamp;
    }


    public synchronized void setGPSLastUpdatedTimestamp(final long gpsLastUpdatedTimestamp) {
        this.gpsLastUpdatedTimestamp = gpsLastUpdatedTimestamp;
    }

    public long getTimeSinceGPSLastUpdated() {
        return Math.abs(System.currentTimeMillis() - gpsLastUpdatedTimestamp);
    }

    public synchronized void setGPSLinkStatus(final boolean gpsLinkStatus) {
        this.gpsLinkStatus = gpsLinkStatus;
    }

    @Override
    public boolean getGPSLinkStatus() {
        return gpsLinkStatus;
    }

    /**
     * This should be called ONLY when we've received a broadcast of the actual status.
     *
     * @param gpsLinkStatus whether the GPS link is active
     */
    public synchronized void updateGPSLinkStatus(final boolean gpsLinkStatus) {
        // Stamps the time the status arrived; setGPSLinkStatus leaves gpsLastUpdatedTimestamp
        // untouched and serves for restoring stored state.
        gpsLastUpdatedTimestamp = System.currentTimeMillis();
        this.gpsLinkStatus = gpsLinkStatus;
    }

    public long getGSMLastUpdatedTimestamp() {
        return gsmLastUpdatedTimestamp;
    }


    public synchronized void setGSMLastUpdatedTimestamp(final long gsmLastUpdatedTimestamp) {
        this.gsmLastUpdatedTimestamp = gsmLastUpdatedTimestamp;
    }

    public long getTimeSinceGSMLastUpdated() {
        return Math.abs(System.currentTimeMillis() - gsmLastUpdatedTimestamp);
    }

    public synchronized void setGSMLinkStatus(final boolean gsmLinkStatus) {
        this.gsmLinkStatus = gsmLinkStatus;
    }

    public boolean getGSMLinkStatus() {
        return gsmLinkStatus;
    }


    /**
     * This should be called ONLY when we've received a broadcast of the actual status.
     *
     * @param gsmLinkStatus whether the cellular link is active
     */
    public synchronized void updateGSMLinkStatus(final boolean gsmLinkStatus) {
        gsmLastUpdatedTimestamp = System.currentTimeMillis();
        this.gsmLinkStatus = gsmLinkStatus;
    }

    public int getInMotionSpeedThresholdMillimetersPerSecond() {
        return inMotionSpeedThreshold;
    }

    public synchronized void setInMotionSpeedThresholdMillimetersPerSecond(final int inMotionSpeedThreshold) {
        // Do not accept an invalid value
        if (inMotionSpeedThreshold > 0 && inMotionSpeedThreshold <= MAX_IN_MOTION_SPEED_THRESHOLD) {
            // Values of 0 or below, or above 2240, are ignored and the previous threshold is kept;
            // 2240 itself is accepted.
            this.inMotionSpeedThreshold = inMotionSpeedThreshold;
        }
    }

    /**
     * Reads the cursor's current row, so the caller must position it first. Booleans are stored as
     * ints, and only exactly 1 counts as true.
     */
    public static VehicleDeviceInfo fromCursor(final Cursor cursor) {
        final VehicleDeviceInfo vehicleDeviceInfo = new VehicleDeviceInfo();
        vehicleDeviceInfo.setDeviceId(cursor.getLong(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_DEVICE_ID)));
        vehicleDeviceInfo.setLatitudeE7(cursor.getInt(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_LATITUDE_E7)));
        vehicleDeviceInfo.setLongitudeE7(cursor.getInt(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_LONGITUDE_E7)));
        vehicleDeviceInfo.setUTCTimestamp(cursor.getLong(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_UTC_TIMESTAMP)));
        vehicleDeviceInfo.setSpeed(cursor.getLong(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_SPEED)));
        vehicleDeviceInfo.setHeading(cursor.getInt(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_HEADING)));
        vehicleDeviceInfo.setOdometerMeters(cursor.getLong(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_ODOMETER_METERS)));
        vehicleDeviceInfo.setPositionBitmask(cursor.getInt(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_POSITION_BITMASK)));

        vehicleDeviceInfo.setGPSLastUpdatedTimestamp(cursor.getLong(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_GPS_LAST_UPDATED_TIMESTAMP)));
        vehicleDeviceInfo.setGPSLinkStatus(cursor.getInt(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_GPS_LINK_STATUS)) == 1);

        vehicleDeviceInfo.setGSMLastUpdatedTimestamp(cursor.getLong(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_GSM_LAST_UPDATED_TIMESTAMP)));
        vehicleDeviceInfo.setGSMLinkStatus(cursor.getInt(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_GSM_LINK_STATUS)) == 1);

        vehicleDeviceInfo.setDeviceIdLastUpdatedTimestamp(cursor.getLong(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_DEVICE_ID_LAST_UPDATED_TIMESTAMP)));
        vehicleDeviceInfo.setIsConnected(cursor.getInt(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_IS_CONNECTED)) == 1);
        // A zero or out-of-range stored threshold leaves the default 1341 in place.
        vehicleDeviceInfo.setInMotionSpeedThresholdMillimetersPerSecond(cursor.getInt(cursor.getColumnIndex(VehicleDeviceManager.Columns.COL_IN_MOTION_SPEED_THRESHOLD)));

        return vehicleDeviceInfo;
    }

    @Override
    public String toString() {
        // Motion, engine and source flags are derived from speed, threshold and bitmask here, not
        // stored separately.
        return "Is Connected:" + isConnected() + ", DeviceId:" + deviceId + ", getGPSLinkStatus:" + getGPSLinkStatus() + ", isVehicleMoving:" + isVehicleMoving() + ", Coord:" + latitudeE7 + "/" + longitudeE7 + ", UTC Timestamp:" + utcTimestamp + ", Speed:" + speed + ", Odometer:" + odometerMeters + ", Heading:" + heading + ", Bitmask:" + positionBitmask + ", JBus Source:" + isSpeedAndOdometerFromEngine() + ", Engine On:" + isEnginePowerOn() + ", In Motion Threshold:" + inMotionSpeedThreshold;
    }

    /**
     * @return timestamp of when isVehicleMoving boolean last changed. If this has not changed since
     * the boot of the tablet then this value will be null
     */
    public Long getLastVehicleMovingChangeTimestamp() {
        return lastVehicleMovingChangeTimestamp;
    }

    public void setLastVehicleMovingChangeTimestamp(Long lastVehicleMovingChangeTimestamp) {
        this.lastVehicleMovingChangeTimestamp = lastVehicleMovingChangeTimestamp;
    }

    public Location toLocation() {
        // Speed is converted from mm/sec to m/sec
        final Location location = new Location("gps");
        location.setSpeed(speed / 1000f);
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        location.setBearing(getHeadingInDecimalDegrees());
        location.setAccuracy(107);
        // Seconds to milliseconds, the unit Location.setTime takes.
        location.setTime(getUTCTimestamp() * 1000);
        return location;
    }

    public void setLatitude(float latitude) {
        // The cast truncates toward zero: 47.5f gives 475000000.
        this.latitudeE7 = (int)(latitude * LATLONG_SCALE_FACTOR);
    }

    public void setLongitude(float longitude) {
        this.longitudeE7 = (int)(longitude * LATLONG_SCALE_FACTOR);
    }

    @Override
    public long getOdometerMilesConsiderIsSpeedAndOdometerFromEngine() {
        if (isSpeedAndOdometerFromEngine()) {
            return getOdometerMiles();
        } else {
            return 0;
        }
    }

    public String getCoord() {
        return getLatitude() + "," + getLongitude();
    }

    @Override
    public Date getTimestamp() {
        return new Date( utcTimestamp * 1000);
    }

    public void setOdometerMiles(float miles) {
        // Rounds up to whole meters: 1 mile gives 1610 m, which getOdometerMiles reads back as 1.
        odometerMeters = (long)Math.ceil(miles * DistanceUnits.METERS_PER_MILE);
    }
}
