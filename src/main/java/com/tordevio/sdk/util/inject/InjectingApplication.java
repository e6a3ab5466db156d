package com.tordevio.sdk.util.inject;

import com.tordevio.app.AppComponent;

/**
 * An application that owns the Dagger graph; screens, services and managers reach it through the
 * application context.
 */
public abstract class InjectingApplication extends android.app.Application {
    public abstract AppComponent getAppComponent();
}
