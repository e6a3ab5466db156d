package com.drivewyze.entities;

import android.text.TextUtils;

/**
 * Stand-in for the bypass SDK's entities (the SDK can't be had here): an entity is known by the
 * bypass provider's id or by the fleet's own (external) id.
 */
public class Entity {
    private String mId;
    private String mExternalId;

    public void setId(String id) {
        mId = id;
    }

    public void setExternalId(String externalId) {
        mExternalId = externalId;
    }

    /** Whether the entity names itself by either id. */
    public boolean isIdentified() {
        return !TextUtils.isEmpty(mId) || !TextUtils.isEmpty(mExternalId);
    }
}
