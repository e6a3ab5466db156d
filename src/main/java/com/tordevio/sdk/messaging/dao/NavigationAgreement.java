package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "NAVIGATION_AGREEMENT". Nothing in the app reads it, so it keeps only its key.
 */
public class NavigationAgreement {
    private Long id;
}
