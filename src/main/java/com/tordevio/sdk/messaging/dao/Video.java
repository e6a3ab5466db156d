package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "VIDEO": one video of a library, found by its handle; played from videoUrl.
 */
public class Video {
    private Long id;
    private Long videoLibraryId;
    private String handle;
    private String title;
    private String videoUrl;

    public Long getId() {
        return id;
    }

    public void setVideoLibraryId(Long videoLibraryId) {
        this.videoLibraryId = videoLibraryId;
    }

    public String getHandle() {
        return handle;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
