package com.tordevio.sdk.messaging.event;

/**
 * Posted when the driver asks to delete a favorite recipient ("type:value") of a form.
 */
public class RequestDeleteFavoriteEvent {
    private final String mFavorite;

    public RequestDeleteFavoriteEvent(String favorite) {
        mFavorite = favorite;
    }

    public String getFavorite() {
        return mFavorite;
    }
}
