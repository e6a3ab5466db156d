package com.dorrora.twenty20.sdk.vehicledevice;

import java.io.Serializable;

public enum DistanceUnits implements Serializable {
    Miles("mi"),
    Kilometers("km");

    /**
     * METERS_PER_MILE is 1000 times KILOMETERS_PER_MILE; keep the two in step if either changes.
     */
    public static final double METERS_PER_KILOMETERS = 1000.0;
    public static final double METERS_PER_MILE = 1609.344;
    public static final double KILOMETERS_PER_MILE = 1.609344;
    public static final double MILE_PER_KILOMETERS = 0.621371;

    public final String abbrev;

    DistanceUnits(String abbrev) {
        this.abbrev = abbrev;
    }

    /**
     * @param miles Distance in miles
     * @return Distance converted to this units
     */
    public long fromMiles(long miles) {
        // The cast truncates toward zero: 10 miles is 16.09 km, returned as 16.
        return (this == Miles) ? miles : (long) (miles * KILOMETERS_PER_MILE);
    }

    /**
     * @param miles Distance in miles
     * @return Distance converted to this units as a string that does not include rounding or units
     */
    public String fromMilesAsString(long miles) {
        return Long.toString(fromMiles(miles));
    }

    /**
     * @param miles Distance in miles
     * @return Distance converted to this units as a string that includes rounding and units
     */
    public String fromMilesWithUnits(long miles) {
        return fromMilesAsString(miles) + " " + abbrev;
    }

    /**
     * @param meters Distance in meters
     * @return Distance converted to this units with integer rounding
     */
    public long fromMeters(long meters) {
        // Truncates toward zero: 5000 m gives 3 for Miles (3.1) and 5 for Kilometers.
        return (long) (meters / ((this == Miles) ? METERS_PER_MILE : METERS_PER_KILOMETERS));
    }

    /**
     * @param meters Distance in meters
     * @return Distance converted to this units as a string that does not include rounding nor units
     */
    public String fromMetersAsString(long meters) {
        return Long.toString(fromMeters(meters));
    }

    /**
     * @param meters Distance in meters
     * @return Distance converted to this units as a string that includes rounding and units
     */
    public String fromMetersWithUnits(long meters) {
        return fromMetersAsString(meters) + " " + abbrev;
    }

    public static DistanceUnits fromString(String abbrev) {
        for (DistanceUnits unit : DistanceUnits.values()) {
            // Compares the abbreviation case-sensitively; unknown or null input falls back to
            // Miles rather than failing.
            if (unit.abbrev.equals(abbrev)) {
                return unit;
            }
        }
        return Miles;
    }
}
