package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "ROUTE_ACTIVITY". Nothing in the app reads it, so it keeps only its key.
 */
public class RouteActivity {
    private Long id;
}
