package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "LOAD_CHANGE". No job reads it yet, so it keeps only its key.
 */
public class LoadChange {
    private Long id;
}
