package com.tordevio.sdk.auth.event;

/**
 * The driver logs out of the app. The hidden long-press logout of the settings screen marks itself
 * as not external.
 */
public class LogoutEvent {
    private boolean mExternalLogout = true;

    public void setExternalLogout(boolean externalLogout) {
        mExternalLogout = externalLogout;
    }
}
