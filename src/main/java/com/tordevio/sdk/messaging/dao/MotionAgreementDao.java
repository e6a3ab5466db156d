/*
 * Connects MotionAgreement to table MOTION_AGREEMENT by passing the config, session and entity
 * class to EntityDao; the single declared column is the key.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MOTION_AGREEMENT".
 */
public class MotionAgreementDao extends EntityDao<MotionAgreement> {
    public static final String TABLENAME = "MOTION_AGREEMENT";

    public static class Properties {
        /**
         * Ordinal 0, a Long, flagged as primary key and stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public MotionAgreementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, MotionAgreement.class);
    }
}
