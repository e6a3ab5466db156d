package com.tordevio.sdk.messaging.dao;

import java.util.Date;

/**
 * Entity of table "VIDEO_EVENT": the driver watched a video partly or completely; sent once the
 * backend has it.
 */
public class VideoEvent {
    public enum Type { PARTIAL, COMPLETE }

    private Long id;
    private Long videoId;
    private String type;
    private Date createdAt;
    private Boolean sent;

    public VideoEvent() {
    }

    public VideoEvent(Long videoId, Type type, Date createdAt) {
        this.videoId = videoId;
        this.type = type.name();
        this.createdAt = createdAt;
        this.sent = false;
    }

    public Long getVideoId() {
        return videoId;
    }

    public String getType() {
        return type;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setSent(Boolean sent) {
        this.sent = sent;
    }
}
