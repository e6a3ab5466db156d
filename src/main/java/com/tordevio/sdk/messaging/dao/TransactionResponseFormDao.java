/*
 * Connects TransactionResponseForm to table TRANSACTION_RESPONSE_FORM by passing the config,
 * session and entity class to EntityDao; the single declared column is the key.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TRANSACTION_RESPONSE_FORM".
 */
public class TransactionResponseFormDao extends EntityDao<TransactionResponseForm> {
    public static final String TABLENAME = "TRANSACTION_RESPONSE_FORM";

    public static class Properties {
        /**
         * Ordinal 0, a Long, flagged as primary key and stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public TransactionResponseFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, TransactionResponseForm.class);
    }
}
