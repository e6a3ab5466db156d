package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "SCREEN". No job reads it yet, so it keeps only its key.
 */
public class Screen {
    private Long id;
}
