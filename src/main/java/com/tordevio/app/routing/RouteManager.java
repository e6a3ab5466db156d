package com.tordevio.app.routing;

import android.app.Application;

/**
 * Plans truck routes for the navigation screens; one per application.
 */
public class RouteManager {

    private final Application mApplication;

    public RouteManager(Application application) {
        mApplication = application;
    }

    /** A stop of a planned route, in the order the route visits it. */
    public static class RouteApiStop {
    }
}
