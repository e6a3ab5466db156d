package com.tordevio.sdk.auth;

/**
 * Holds the identity that requests to the backend are made with.
 */
public class SessionManager {
    private Authentication mAuthentication;

    public synchronized Authentication getAuthentication() {
        return mAuthentication;
    }

    public synchronized void setAuthentication(Authentication authentication) {
        mAuthentication = authentication;
    }
}
