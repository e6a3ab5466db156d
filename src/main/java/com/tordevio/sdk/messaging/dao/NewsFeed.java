package com.tordevio.sdk.messaging.dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Entity of table "NEWS_FEED": a feed of news items, by its slug.
 */
public class NewsFeed extends DaoEntity {
    private Long id;
    private String slug;
    private String name;

    /** To-many: the items, newest first. */
    private List<NewsItem> newsItems;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    /** Resolved on first access, then kept. */
    public List<NewsItem> getNewsItems() {
        if (newsItems == null) {
            newsItems = session().getNewsItemDao().queryBuilder()
                    .where(NewsItemDao.Properties.NewsFeedId.eq(id))
                    .orderDesc(NewsItemDao.Properties.PublishedAt).list();
        }
        return newsItems;
    }

    /** A copy of the items, newest first; items without a date last. */
    public List<NewsItem> getSortedNewsItems() {
        final List<NewsItem> sorted = new ArrayList<>(getNewsItems());
        Collections.sort(sorted, Comparator.comparing(NewsItem::getPublishedAt,
                Comparator.nullsFirst(Comparator.<Date>naturalOrder())).reversed());
        return sorted;
    }
}
