/*
 * Connects Workflow to table WORKFLOW by passing the config, session and entity class to
 * EntityDao; the single declared column is the key.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WORKFLOW".
 */
public class WorkflowDao extends EntityDao<Workflow> {
    public static final String TABLENAME = "WORKFLOW";

    public static class Properties {
        /**
         * Ordinal 0, a Long, flagged as primary key and stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public WorkflowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Workflow.class);
    }
}
