/*
 * Connects LoadChange to table LOAD_CHANGE by passing the config, session and entity class to
 * EntityDao; only the key column is declared.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LOAD_CHANGE".
 */
public class LoadChangeDao extends EntityDao<LoadChange> {
    public static final String TABLENAME = "LOAD_CHANGE";

    public static class Properties {
        /**
         * Ordinal 0, a Long, flagged as primary key and stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public LoadChangeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LoadChange.class);
    }
}
