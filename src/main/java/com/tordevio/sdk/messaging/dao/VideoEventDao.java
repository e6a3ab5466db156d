/*
 * Connects VideoEvent to table VIDEO_EVENT through EntityDao, declaring its key, video reference,
 * type, creation time and sent flag.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "VIDEO_EVENT".
 */
public class VideoEventDao extends EntityDao<VideoEvent> {
    public static final String TABLENAME = "VIDEO_EVENT";

    public static class Properties {
        /**
         * Ordinals 0 to 4 follow the field order of VideoEvent; only Id is the primary key, in
         * column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, Long.class, "videoId", false, "VIDEO_ID");
        /**
         * Stored as text: the VideoEvent constructor writes the enum name, "PARTIAL" or
         * "COMPLETE".
         */
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property CreatedAt = new Property(3, Date.class, "createdAt", false, "CREATED_AT");
        /**
         * The VideoEvent constructor starts it at false; setSent changes it.
         */
        public final static Property Sent = new Property(4, Boolean.class, "sent", false, "SENT");
    }

    public VideoEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, VideoEvent.class);
    }
}
