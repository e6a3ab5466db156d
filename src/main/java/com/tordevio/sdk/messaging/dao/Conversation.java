package com.tordevio.sdk.messaging.dao;

import java.util.Date;
import java.util.List;

/**
 * Entity of table "CONVERSATION": a thread of messages (transactions) with a contact.
 */
public class Conversation extends DaoEntity {
    private Long id;
    private String subject;
    private String contactName;
    private Date updatedAt;

    /** To-many: the messages, oldest first. */
    private List<Tx> txs;

    public Long getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getContactName() {
        return contactName;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /** Resolved on first access, then kept. */
    public List<Tx> getTxs() {
        if (txs == null) {
            txs = session().getTxDao().queryBuilder()
                    .where(TxDao.Properties.ConversationId.eq(id))
                    .orderAsc(TxDao.Properties.SentAt).list();
        }
        return txs;
    }
}
