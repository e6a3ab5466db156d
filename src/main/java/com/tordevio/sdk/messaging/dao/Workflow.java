package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "WORKFLOW". Nothing in the app reads it, so it keeps only its key.
 */
public class Workflow {
    private Long id;
}
