/*
 * Holds one list of DAO classes and drives everything from it: table creation and drops for
 * DbOpenHelper, and DAO registration for sessions. The constructor registers each class, filling
 * the config map that both newSession methods hand to the session they build, so a DAO left out of
 * the list gets no table and no session config.
 */
package com.tordevio.sdk.messaging.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Master of the messaging schema: registers every DAO of {@link DaoSession} and creates or drops
 * their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * DbOpenHelper passes this as the database version; raising it makes onUpgrade drop and
     * recreate every table listed here, so stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    private static final List<Class<? extends AbstractDao<?, ?>>> DAO_CLASSES = Arrays.asList(
            FormDao.class, FormVersionDao.class, ContactDao.class, TxDao.class, ConversationDao.class,
            TransactionResponseFormDao.class, FieldDao.class, NewsFeedDao.class, NewsItemDao.class,
            VideoLibraryDao.class, VideoDao.class, VideoEventDao.class, MotionAgreementDao.class,
            ScreenDao.class, TodoCompletionDao.class, RouteActivityDao.class,
            NavigationAgreementDao.class, RoutePreferenceDao.class, WorkflowDao.class,
            LoadChangeDao.class, LocationUpdateDao.class);

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            EntityDao.createTable(db, new DaoConfig(db, daoClass), ifNotExists);
        }
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            // The table name comes from the DAO's TABLENAME via DaoConfig; with ifExists true, as
            // DbOpenHelper calls it, a missing table is skipped instead of failing the drop.
            db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + '"' + new DaoConfig(db, daoClass).tablename + '"');
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            registerDaoClass(daoClass);
        }
    }

    /** A session whose DAOs cache the entities they load, so that clear() has scopes to empty. */
    @Override
    public DaoSession newSession() {
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
