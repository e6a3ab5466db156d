package com.tordevio.sdk.util.res;

import android.app.Application;

/**
 * Gives the app's resources to classes that hold no context of their own.
 */
public class ResourceManager {
    private final Application mApplication;

    public ResourceManager(Application application) {
        mApplication = application;
    }
}
