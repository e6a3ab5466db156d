package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "WORKFLOW". No job reads it yet, so it keeps only its key.
 */
public class Workflow {
    private Long id;
}
