package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "LOAD_CHANGE". Nothing in the app reads it, so it keeps only its key.
 */
public class LoadChange {
    private Long id;
}
