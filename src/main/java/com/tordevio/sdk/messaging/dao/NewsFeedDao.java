/*
 * Connects NewsFeed to table NEWS_FEED through EntityDao, declaring its key, slug and name
 * columns.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NEWS_FEED".
 */
public class NewsFeedDao extends EntityDao<NewsFeed> {
    public static final String TABLENAME = "NEWS_FEED";

    public static class Properties {
        /**
         * Ordinals count from 0 in the order NewsFeed declares its fields; only Id is the primary
         * key, in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Slug = new Property(1, String.class, "slug", false, "SLUG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public NewsFeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, NewsFeed.class);
    }
}
