package com.tordevio.sdk.loads.dao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * A labelled amount of pay: a paycheck, or a row of the dashboard's payroll summary. Its type
 * ("currency", "hours", "miles" or none) says how its value reads.
 */
public class LineItem {
    private Long id;
    private String label;
    private String value;
    private String type;
    private Date date;

    /** The Gson that reads and writes these entities as the backend sends them (dates as yyyy-MM-dd). */
    public static Gson createGson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    }

    public Long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }
}
