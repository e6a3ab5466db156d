package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "LOCATION_UPDATE". No job reads it yet, so it keeps only its key.
 */
public class LocationUpdate {
    private Long id;
}
