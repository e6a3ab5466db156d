package com.tordevio.sdk.messaging.dao;

import java.util.Date;

/**
 * Entity of table "TX": one message (transaction) of a conversation, by its UUID; outbound ones
 * were sent by the driver.
 */
public class Tx {
    private Long id;
    private Long conversationId;
    private String uuid;
    private String sender;
    private String summary;
    private Date sentAt;
    private Boolean outbound;

    public Long getConversationId() {
        return conversationId;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSender() {
        return sender;
    }

    public String getSummary() {
        return summary;
    }

    public Date getSentAt() {
        return sentAt;
    }

    public Boolean getOutbound() {
        return outbound;
    }
}
