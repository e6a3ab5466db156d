package com.tordevio.sdk.util.inject;

import com.tordevio.app.AppComponent;
import com.tordevio.app.tracking.TrackingManager;

import javax.inject.Inject;

/**
 * An application that owns the Dagger graph; screens, services and managers reach it through the
 * application context.
 */
public abstract class InjectingApplication extends android.app.Application {
    /** Made when the application injects itself, so tracking starts with the app. */
    @Inject protected TrackingManager mTrackingManager;

    public abstract AppComponent getAppComponent();
}
