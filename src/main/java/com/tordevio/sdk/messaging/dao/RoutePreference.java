package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "ROUTE_PREFERENCE". Nothing in the app reads it, so it keeps only its key.
 */
public class RoutePreference {
    private Long id;
}
