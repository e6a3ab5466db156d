/*
 * Queries the video DAO for rows whose Handle equals the given handle and keeps at most one,
 * returning it or null; no order is set, so with several matches the query does not fix which one
 * comes back.
 */
package com.tordevio.sdk.messaging.forms.loader;

import android.content.Context;

import com.tordevio.sdk.messaging.dao.DaoSession;
import com.tordevio.sdk.messaging.dao.Video;
import com.tordevio.sdk.messaging.dao.VideoDao;
import com.tordevio.sdk.util.CallableLoader;

import java.util.List;

/**
 * The video with the given handle; null when it is not stored.
 */
public class VideoLoader extends CallableLoader<Video> {
    public VideoLoader(Context context, DaoSession session, String handle) {
        super(context, () -> {
            final List<Video> videos = session.getVideoDao().queryBuilder()
                    .where(VideoDao.Properties.Handle.eq(handle)).limit(1).list();
            return videos.isEmpty() ? null : videos.get(0);
        });
    }
}
