/*
 * Holds per-operation state: each retry call raises the count and timeout, and rethrows once the
 * count passes the maximum, so one instance serves one operation.
 */
package com.tordevio.sdk.util;

/**
 * Allows a fixed number of retries; each retry grows the delay by the backoff multiplier
 * (delay += delay * multiplier).
 */
public class DefaultRetryPolicy implements RetryPolicy {
    private int mCurrentTimeoutMs;
    private int mCurrentRetryCount;
    private final int mMaxNumRetries;
    private final float mBackoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    @Override
    public void retry(Exception error) throws Exception {
        mCurrentRetryCount++;
        // Grows before the limit check, with truncation: 2500 ms at multiplier 1f becomes 5000,
        // then 10000.
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        // With max 2, two retries pass and the third throws; max 0 throws on the first.
        if (mCurrentRetryCount > mMaxNumRetries) {
            throw error;
        }
    }
}
