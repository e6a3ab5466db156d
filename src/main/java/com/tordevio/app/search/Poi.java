package com.tordevio.app.search;

/**
 * A point of interest near a stop (a truck stop, a scale, a rest area), as the backend sends it;
 * parsed with Gson.
 */
public class Poi {
    private String id;
    private String name;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String description;
    private double lat;
    private double lng;
    private String icon_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getDescription() {
        return description;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /** The marker icon's address, or null for the default marker. */
    public String getIcon_url() {
        return icon_url;
    }
}
