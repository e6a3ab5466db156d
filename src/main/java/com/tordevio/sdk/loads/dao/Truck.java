package com.tordevio.sdk.loads.dao;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Entity of table "TRUCK": the driver's truck as the backend describes it. The backend sends its
 * location as a JSON value; the table keeps it as text (locationStr).
 */
public class Truck {
    private Long id;
    private String name;
    private String summary;
    private String locationStr;
    /** As received, or read from locationStr; not a column. */
    private JsonElement location;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public void setLocationStr(String locationStr) {
        this.locationStr = locationStr;
        location = null;
    }

    /** The location as received, or else as stored; null when there is none. */
    public JsonElement getLocation() {
        if (location == null && locationStr != null) {
            location = JsonParser.parseString(locationStr);
        }
        return location;
    }
}
