/*
 * Connects NewsItem to table NEWS_ITEM through EntityDao. NewsFeed.getNewsItems queries this DAO
 * through these properties, filtering on NewsFeedId and sorting by PublishedAt descending.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "NEWS_ITEM".
 */
public class NewsItemDao extends EntityDao<NewsItem> {
    public static final String TABLENAME = "NEWS_ITEM";

    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the field order of NewsItem; only Id is the primary key, in
         * column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Holds the owning feed's id and is the filter column for NewsFeed.getNewsItems.
         */
        public final static Property NewsFeedId = new Property(1, Long.class, "newsFeedId", false, "NEWS_FEED_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Body = new Property(3, String.class, "body", false, "BODY");
        /**
         * Sort key for a feed's items, newest first; a null date sorts by the database's rules
         * here.
         */
        public final static Property PublishedAt = new Property(4, Date.class, "publishedAt", false, "PUBLISHED_AT");
        public final static Property ReadAt = new Property(5, Date.class, "readAt", false, "READ_AT");
        public final static Property DeletedAt = new Property(6, Date.class, "deletedAt", false, "DELETED_AT");
    }

    public NewsItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, NewsItem.class);
    }
}
