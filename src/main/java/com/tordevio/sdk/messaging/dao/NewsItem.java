package com.tordevio.sdk.messaging.dao;

import java.util.Date;

/**
 * Entity of table "NEWS_ITEM": one item of a news feed; readAt is set once the driver read it.
 */
public class NewsItem {
    private Long id;
    private Long newsFeedId;
    private String title;
    private String body;
    private Date publishedAt;
    private Date readAt;
    private Date deletedAt;

    public Long getId() {
        return id;
    }

    public void setNewsFeedId(Long newsFeedId) {
        this.newsFeedId = newsFeedId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public Date getReadAt() {
        return readAt;
    }

    public void setReadAt(Date readAt) {
        this.readAt = readAt;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }
}
