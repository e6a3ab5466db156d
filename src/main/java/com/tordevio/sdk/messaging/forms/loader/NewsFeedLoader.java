/*
 * Finds one news feed through the static find, which the loader's callable also uses, and resolves
 * the feed's items before returning it.
 */
package com.tordevio.sdk.messaging.forms.loader;

import android.content.Context;

import com.tordevio.sdk.messaging.dao.DaoSession;
import com.tordevio.sdk.messaging.dao.NewsFeed;
import com.tordevio.sdk.messaging.dao.NewsFeedDao;
import com.tordevio.sdk.util.CallableLoader;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * The news feed with the given slug (null: the first feed) with its items; null when there is none.
 */
public class NewsFeedLoader extends CallableLoader<NewsFeed> {
    public NewsFeedLoader(Context context, DaoSession session, String slug) {
        super(context, () -> {
            final NewsFeed feed = find(session, slug);
            if (feed != null) {
                feed.getNewsItems();
            }
            return feed;
        });
    }

    public static NewsFeed find(DaoSession session, String slug) {
        final QueryBuilder<NewsFeed> query = session.getNewsFeedDao().queryBuilder();
        // Without a slug no condition is added, so the query matches every feed.
        if (slug != null) {
            query.where(NewsFeedDao.Properties.Slug.eq(slug));
        }
        // Ascending Id with limit 1 picks the lowest-id match, which for a null slug is the
        // lowest-id feed stored; no match gives null.
        final List<NewsFeed> feeds = query.orderAsc(NewsFeedDao.Properties.Id).limit(1).list();
        return feeds.isEmpty() ? null : feeds.get(0);
    }
}
