package com.tordevio.sdk.messaging.event;

/**
 * The backend took a new conversation's first message; the conversation is stored.
 */
public class TransactionSentEvent {
    private final String mTransactionUuid;

    public TransactionSentEvent(String transactionUuid) {
        mTransactionUuid = transactionUuid;
    }

    public String getTransactionUuid() {
        return mTransactionUuid;
    }
}
