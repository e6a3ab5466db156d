package com.drivewyze.entities;

import android.text.TextUtils;

/** Stand-in for the bypass SDK's credential (the SDK can't be had here): an id and its token. */
public class CredentialEntity extends Entity {
    private String mToken;

    public void setToken(String token) {
        mToken = token;
    }

    @Override
    public boolean isIdentified() {
        return super.isIdentified() && !TextUtils.isEmpty(mToken);
    }
}
