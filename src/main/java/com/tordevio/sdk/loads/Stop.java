/*
 * Holds one stop's fields, filled from the backend's JSON or through the setters; getters return
 * values as stored, so any of them may be null.
 */
package com.tordevio.sdk.loads;

import java.util.Date;

/**
 * A stop of a load (a pickup or a delivery, with its place and time window), or a place that the
 * driver navigates to.
 */
public class Stop {
    private String stopNumber;
    private String stopType;
    private String stopTypeLabel;
    private String name;
    private String address;
    private String city;
    private String state;
    private String postalCode;
    private String country;
    private String specialNotes;
    /**
     * Null when the stop has no position.
     */
    private Coordinate location;
    /**
     * Load.getCurrentStop returns the first stop in the list with this flag set.
     */
    private boolean current;
    private TimeWindow timeWindow;

    /**
     * The window keeps only its start, which may be null.
     */
    public static class TimeWindow {
        private Date from;

        public Date getFrom() {
            return from;
        }
    }

    /**
     * Compared with Load.STOP_TYPE_PICKUP and STOP_TYPE_DROPOFF to find the shipper and the
     * consignee; any other value matches neither.
     */
    public String getStopType() {
        return stopType;
    }

    public String getStopTypeLabel() {
        return stopTypeLabel;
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

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
        return country;
    }

    public Coordinate getLocation() {
        return location;
    }

    public void setStopNumber(String stopNumber) {
        this.stopNumber = stopNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSpecialNotes(String specialNotes) {
        this.specialNotes = specialNotes;
    }

    public void setLocation(Coordinate location) {
        this.location = location;
    }

    /** "City, ST", or whichever of the two is known. */
    public String getCityState() {
        // Example: city "Austin" and state "TX" give "Austin, TX"; a null city gives the state
        // alone, and when both are null the result is null.
        if (city == null) {
            return state;
        }
        return state == null ? city : city + ", " + state;
    }

    public boolean isCurrent() {
        return current;
    }

    public TimeWindow getTimeWindow() {
        return timeWindow;
    }
}
