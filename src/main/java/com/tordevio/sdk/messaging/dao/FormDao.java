/*
 * Maps FORM rows through EntityDao; a loaded Form gets the session on attach, so getFormVersions
 * can query FormVersionDao by this key.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FORM".
 */
public class FormDao extends EntityDao<Form> {
    public static final String TABLENAME = "FORM";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
    }

    public FormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Form.class);
    }
}
