/*
 * Maps Contact rows to entities through EntityDao, which reads and binds each column by its
 * property ordinal; the table has two columns, an integer key and the name as TEXT.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONTACT".
 */
public class ContactDao extends EntityDao<Contact> {
    public static final String TABLENAME = "CONTACT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Contact.class);
    }
}
