package com.tordevio.sdk.messaging.forms.loader;

import android.content.Context;

import com.tordevio.sdk.messaging.dao.DaoSession;
import com.tordevio.sdk.messaging.dao.NewsItem;
import com.tordevio.sdk.util.CallableLoader;

/**
 * One news item by id; null when it is not stored.
 */
public class NewsItemLoader extends CallableLoader<NewsItem> {
    public NewsItemLoader(Context context, DaoSession session, long id) {
        super(context, () -> session.getNewsItemDao().load(id));
    }
}
