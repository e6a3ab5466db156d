package com.tordevio.app;

import android.text.TextUtils;

import com.tordevio.app.drivewyze.event.RefreshDashboardEvent;
import com.tordevio.sdk.auth.Authentication;
import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app: builds the Dagger graph before anything injects, and owns the event bus, the current
 * scanned document and the batch of documents.
 */
public class Application extends InjectingApplication {
    private AppComponent mAppComponent;
    private Document mCurrentDocument;
    private List<Document> mBatch;
    private volatile boolean mDriverServiceRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything injects: managers inject themselves while the graph builds them.
        mAppComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        mAppComponent.inject(this);
    }

    @Override
    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    /** The bus of the whole app, the same one that EventBus.getDefault() gives. */
    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public Authentication getAuthentication() {
        return Prefs.getIdentity(this);
    }

    public Document getCurrentDocument() {
        return mCurrentDocument;
    }

    public void createCurrentDocument() {
        mCurrentDocument = new Document();
    }

    public List<Document> getBatch() {
        return mBatch;
    }

    public void createBatch() {
        mBatch = new ArrayList<>();
    }

    /** Set by the bypass service when its bypass gets ready or it stops; the screens showing it redraw. */
    public void setDriverServiceRunning(boolean running) {
        mDriverServiceRunning = running;
        getEventBus().post(new RefreshDashboardEvent());
    }

    /** Whether the weigh-station bypass service reports its bypass ready. */
    public boolean isDriverServiceRunning() {
        return mDriverServiceRunning;
    }

    /** Whether the driver's identity holds a HERE access key id; the trip planner needs one. */
    public boolean hasHereCredentials() {
        final Authentication identity = getAuthentication();
        return identity != null && !TextUtils.isEmpty(identity.getHereAccessKeyId());
    }

    /** The tint of lists and progress, as a colour string. */
    public String getTintColor() {
        return getString(R.string.tint_color);
    }
}
