package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "TODO_COMPLETION". Nothing in the app reads it, so it keeps only its key.
 */
public class TodoCompletion {
    private Long id;
}
