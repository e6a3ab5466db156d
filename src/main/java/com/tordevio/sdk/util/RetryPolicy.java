package com.tordevio.sdk.util;

/**
 * Decides whether a failed operation is tried again, and after how long.
 */
public interface RetryPolicy {
    /** The delay before the next attempt, in milliseconds. */
    int getCurrentTimeout();

    /** The attempts retried so far. */
    int getCurrentRetryCount();

    /** Counts a retry for this error; throws the error itself when no attempt is left. */
    void retry(Exception error) throws Exception;
}
