package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "LOCATION_UPDATE". Nothing in the app reads it, so it keeps only its key.
 */
public class LocationUpdate {
    private Long id;
}
