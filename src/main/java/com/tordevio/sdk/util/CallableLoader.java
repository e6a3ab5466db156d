package com.tordevio.sdk.util;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.concurrent.Callable;

/**
 * A loader that computes its result in the background with the given callable, and again when it
 * is restarted.
 */
public class CallableLoader<T> extends AsyncTaskLoader<T> {
    private final Callable<T> mCallable;

    public CallableLoader(Context context, Callable<T> callable) {
        super(context);
        mCallable = callable;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public T loadInBackground() {
        try {
            return mCallable.call();
        } catch (Exception e) {
            return null;
        }
    }
}
