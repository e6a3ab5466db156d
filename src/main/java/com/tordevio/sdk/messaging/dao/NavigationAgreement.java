package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "NAVIGATION_AGREEMENT". No job reads it yet, so it keeps only its key.
 */
public class NavigationAgreement {
    private Long id;
}
