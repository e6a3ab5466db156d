package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "TODO_COMPLETION". No job reads it yet, so it keeps only its key.
 */
public class TodoCompletion {
    private Long id;
}
