/*
 * Connects VideoLibrary to table VIDEO_LIBRARY through EntityDao, declaring its key, slug and name
 * columns.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_LIBRARY".
 */
public class VideoLibraryDao extends EntityDao<VideoLibrary> {
    public static final String TABLENAME = "VIDEO_LIBRARY";

    public static class Properties {
        /**
         * Ordinals count from 0 in the order VideoLibrary declares its fields; only Id is the
         * primary key, in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Slug = new Property(1, String.class, "slug", false, "SLUG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public VideoLibraryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VideoLibrary.class);
    }
}
