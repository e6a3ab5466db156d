package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "ROUTE_ACTIVITY". No job reads it yet, so it keeps only its key.
 */
public class RouteActivity {
    private Long id;
}
