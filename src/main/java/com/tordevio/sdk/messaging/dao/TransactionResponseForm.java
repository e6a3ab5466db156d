package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "TRANSACTION_RESPONSE_FORM". No job reads it yet, so it keeps only its key.
 */
public class TransactionResponseForm {
    private Long id;
}
