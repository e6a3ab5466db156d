package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.DaoException;

/**
 * Base of the entities with relations: they resolve them through the session that loaded them.
 */
public abstract class DaoEntity {
    /** Set when the entity is loaded or inserted; null while detached. */
    protected transient DaoSession daoSession;

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    protected DaoSession session() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession;
    }
}
