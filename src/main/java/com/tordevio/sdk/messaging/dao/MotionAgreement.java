package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "MOTION_AGREEMENT". Nothing in the app reads it, so it keeps only its key.
 */
public class MotionAgreement {
    private Long id;
}
