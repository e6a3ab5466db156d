/*
 * Lists the sixteen compass points, each carrying an abbreviation and a full name. toString
 * returns the full name, and fromString matches on that same full name, so
 * fromString(b.toString()) gives b back.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

public enum Bearing {
    North("N", "North"),
    NorthNorthEast("NNE", "North North East"),
    NorthEast("NE", "North East"),
    EastNorthEast("ENE", "East North East"),
    East("E", "East"),
    EastSouthEast("ESE", "East South East"),
    SouthEast("SE", "South East"),
    SouthSouthEast("SSE", "South South East"),
    South("S", "South"),
    SouthSouthWest("SSW", "South South West"),
    SouthWest("SW", "South West"),
    WestSouthWest("WSW", "West South West"),
    West("W", "West"),
    WestNorthWest("WNW", "West North West"),
    NorthWest("NW", "North West"),
    NorthNorthWest("NNW", "North North West");
    public static final String TAG = "VehicleDeviceInfo";
    private final String abbreviation;
    private final String fullName;

    Bearing(String abbreviation, String fullName) {
        this.abbreviation = abbreviation;
        this.fullName = fullName;
    }

    public static Bearing fromString(String fullName) {
        for (Bearing bearing : Bearing.values()) {

            // The match ignores case, so "north north east" gives NorthNorthEast. An abbreviation
            // such as "NNE" never matches, and neither does null, since equalsIgnoreCase(null) is
            // false.
            if (bearing.fullName.equalsIgnoreCase(fullName)) {
                return bearing;
            }
        }
        // Callers must handle null for any unmatched name.
        return null;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getFullName() {
        return fullName;
    }

    public String toString() {
        return fullName;
    }

}
