package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "SCREEN". Nothing in the app reads it, so it keeps only its key.
 */
public class Screen {
    private Long id;
}
