package com.tordevio.sdk.messaging.event;

/**
 * The number of unread items of a news feed (slug null: the default feed).
 */
public class UnreadNewsCountLoadedEvent {
    private final String mSlug;
    private final int mCount;

    public UnreadNewsCountLoadedEvent(String slug, int count) {
        mSlug = slug;
        mCount = count;
    }

    public String getSlug() {
        return mSlug;
    }

    public Integer getCount() {
        return mCount;
    }
}
