package com.tordevio.sdk.messaging.dao;

import java.util.List;

/**
 * Entity of table "VIDEO_LIBRARY": a library of training videos, by its slug.
 */
public class VideoLibrary extends DaoEntity {
    private Long id;
    private String slug;
    private String name;

    /** To-many: the videos in the library's order. */
    private List<Video> videos;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Resolved on first access, then kept. */
    public List<Video> getVideos() {
        if (videos == null) {
            videos = session().getVideoDao().queryBuilder()
                    .where(VideoDao.Properties.VideoLibraryId.eq(id))
                    .orderAsc(VideoDao.Properties.Id).list();
        }
        return videos;
    }
}
