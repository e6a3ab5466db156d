/*
 * Connects Video to table VIDEO through EntityDao. VideoLibrary.getVideos filters on
 * VideoLibraryId and orders by Id ascending, so insertion order of ids is the order a library
 * shows.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VIDEO".
 */
public class VideoDao extends EntityDao<Video> {
    public static final String TABLENAME = "VIDEO";

    public static class Properties {
        /**
         * Ordinals 0 to 4 follow the field order of Video; only Id is the primary key, in column
         * "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Filter column for VideoLibrary.getVideos, set through Video.setVideoLibraryId.
         */
        public final static Property VideoLibraryId = new Property(1, Long.class, "videoLibraryId", false, "VIDEO_LIBRARY_ID");
        public final static Property Handle = new Property(2, String.class, "handle", false, "HANDLE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property VideoUrl = new Property(4, String.class, "videoUrl", false, "VIDEO_URL");
    }

    public VideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Video.class);
    }
}
