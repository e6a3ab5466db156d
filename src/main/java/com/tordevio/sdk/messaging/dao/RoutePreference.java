package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "ROUTE_PREFERENCE". No job reads it yet, so it keeps only its key.
 */
public class RoutePreference {
    private Long id;
}
