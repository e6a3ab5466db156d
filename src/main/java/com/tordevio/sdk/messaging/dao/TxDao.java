/*
 * Connects Tx to table TX through EntityDao, declaring a column for each of its seven fields.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "TX".
 */
public class TxDao extends EntityDao<Tx> {
    public static final String TABLENAME = "TX";

    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the field order of Tx; only Id is the primary key, in column
         * "_id", while Uuid is an ordinary column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Links a message to its conversation; Tx exposes a setter for it, so it can be filled in
         * after the message is built.
         */
        public final static Property ConversationId = new Property(1, Long.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Sender = new Property(3, String.class, "sender", false, "SENDER");
        public final static Property Summary = new Property(4, String.class, "summary", false, "SUMMARY");
        public final static Property SentAt = new Property(5, Date.class, "sentAt", false, "SENT_AT");
        /**
         * Nullable Boolean column, so a row can be outbound, inbound or unset.
         */
        public final static Property Outbound = new Property(6, Boolean.class, "outbound", false, "OUTBOUND");
    }

    public TxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Tx.class);
    }
}
