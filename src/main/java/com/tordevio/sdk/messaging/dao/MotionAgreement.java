package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "MOTION_AGREEMENT". No job reads it yet, so it keeps only its key.
 */
public class MotionAgreement {
    private Long id;
}
