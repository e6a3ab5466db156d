/*
 * Maps Conversation rows through EntityDao; attaching a loaded conversation hands it the session,
 * so its messages can be queried on the first getTxs call.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "CONVERSATION".
 */
public class ConversationDao extends EntityDao<Conversation> {
    public static final String TABLENAME = "CONVERSATION";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Subject = new Property(1, String.class, "subject", false, "SUBJECT");
        public final static Property ContactName = new Property(2, String.class, "contactName", false, "CONTACT_NAME");
        /**
         * A Date field, so it is stored as epoch milliseconds in an INTEGER column and read back
         * as a new Date.
         */
        public final static Property UpdatedAt = new Property(3, Date.class, "updatedAt", false, "UPDATED_AT");
    }

    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Conversation.class);
    }
}
