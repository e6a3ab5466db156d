/*
 * Builds one query on the video library DAO, filtered by slug when one is given. It takes the
 * lowest-id match and resolves its videos before returning it.
 */
package com.tordevio.sdk.messaging.forms.loader;

import android.content.Context;

import com.tordevio.sdk.messaging.dao.DaoSession;
import com.tordevio.sdk.messaging.dao.VideoLibrary;
import com.tordevio.sdk.messaging.dao.VideoLibraryDao;
import com.tordevio.sdk.util.CallableLoader;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * The video library with the given slug (null: the first library) with its videos; null when
 * there is none.
 */
public class VideoLibraryLoader extends CallableLoader<VideoLibrary> {
    public VideoLibraryLoader(Context context, DaoSession session, String slug) {
        super(context, () -> {
            final QueryBuilder<VideoLibrary> query = session.getVideoLibraryDao().queryBuilder();
            // A null slug adds no condition, so the lowest-id library of all is taken.
            if (slug != null) {
                query.where(VideoLibraryDao.Properties.Slug.eq(slug));
            }
            final List<VideoLibrary> libraries = query.orderAsc(VideoLibraryDao.Properties.Id).limit(1).list();
            if (libraries.isEmpty()) {
                return null;
            }
            // Accessing the lazy videos relation makes greenDAO load and cache them on the entity
            // here.
            libraries.get(0).getVideos();
            return libraries.get(0);
        });
    }
}
