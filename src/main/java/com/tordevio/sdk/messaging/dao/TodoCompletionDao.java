package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TODO_COMPLETION".
 */
public class TodoCompletionDao extends EntityDao<TodoCompletion> {
    public static final String TABLENAME = "TODO_COMPLETION";

    public static class Properties {
        /**
         * Ordinal 0, a Long, flagged as primary key and stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public TodoCompletionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TodoCompletion.class);
    }
}
