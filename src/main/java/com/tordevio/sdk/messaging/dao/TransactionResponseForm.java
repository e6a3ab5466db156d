package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "TRANSACTION_RESPONSE_FORM". Nothing in the app reads it, so it keeps only its key.
 */
public class TransactionResponseForm {
    private Long id;
}
