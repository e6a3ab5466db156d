package com.tordevio.sdk.messaging.event;

/**
 * A new conversation's first message could not be sent.
 */
public class TransactionFailedEvent {
    private final String mTransactionUuid;

    public TransactionFailedEvent(String transactionUuid) {
        mTransactionUuid = transactionUuid;
    }

    public String getTransactionUuid() {
        return mTransactionUuid;
    }
}
