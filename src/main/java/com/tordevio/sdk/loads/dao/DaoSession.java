/*
 * Gives this session its own truck DAO: the constructor clones the master's config for the truck
 * table, builds an identity scope of the requested type on the clone, and registers the DAO for
 * Truck; clear empties that scope.
 */
package com.tordevio.sdk.loads.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig truckDaoConfig;
    private final TruckDao truckDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Working on a clone leaves the master's config untouched, so each session gets its own
        // cache of loaded trucks.
        truckDaoConfig = daoConfigMap.get(TruckDao.class).clone();
        truckDaoConfig.initIdentityScope(type);
        truckDao = new TruckDao(truckDaoConfig, this);
        registerDao(Truck.class, truckDao);
    }

    public void clear() {
        truckDaoConfig.getIdentityScope().clear();
    }

    public TruckDao getTruckDao() {
        return truckDao;
    }
}
