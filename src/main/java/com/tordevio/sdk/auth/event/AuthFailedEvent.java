package com.tordevio.sdk.auth.event;

/**
 * Sign-in was refused or the backend could not be reached.
 */
public class AuthFailedEvent {
    private final boolean mRefused;

    public AuthFailedEvent(boolean refused) {
        mRefused = refused;
    }

    /** True when the backend refused the credentials, false when it could not be reached. */
    public boolean isRefused() {
        return mRefused;
    }
}
