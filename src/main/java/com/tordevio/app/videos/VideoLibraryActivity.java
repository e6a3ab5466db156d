/*
 * Shows a video library, selected by a slug extra, in a VideoRecyclerFragment and keeps it in step
 * with server sync. Each onResume and each successful sync restarts loader 9. The loaded library
 * then goes through onLoadComplete, which picks an error message, an empty-state message or a
 * filled adapter based on the library and mSyncState. Results returned from VideoActivity are
 * saved as video events.
 */
package com.tordevio.app.videos;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.tordevio.app.InjectingActionBarDrawerActivity;
import com.tordevio.app.R;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.dao.VideoEvent;
import com.tordevio.sdk.messaging.dao.VideoLibrary;
import com.tordevio.sdk.messaging.event.SynchronizeFailedEvent;
import com.tordevio.sdk.messaging.event.SynchronizeSucceededEvent;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.inject.InjectingApplication;

import javax.inject.Inject;

public class VideoLibraryActivity extends InjectingActionBarDrawerActivity implements
        LoaderManager.LoaderCallbacks {

    /**
     * onActivityResult only acts on results that carry this request code.
     */
    static final int VIDEO_ACTIVITY_REQUEST_CODE = 555;
    private static final float COMPLETE_THRESHOLD = 0.9f;
    static final int PDF_VIEWER_REQUEST_CODE = 556;
    public static final String ARG_VIDEO_LIBRARY_SLUG = "ARG_VIDEO_LIBRARY_SLUG";
    public static final String ARG_VIDEO_LIBRARY_LABEL = "ARG_VIDEO_LIBRARY_LABEL";

    public static final String TAG_VIDEO_LIBRARY_FRAGMENT = "TAG_VIDEO_LIBRARY_FRAGMENT";

    public enum SyncState {
        SUCCESS, FAILURE, NONE
    }

    @Inject
    protected IConfig mConfig;

    @Inject
    protected ConversationManager mConversationManager;

    /**
     * Stays NONE until a sync event arrives. onLoadComplete uses it to tell "not yet synced" from
     * "synced but empty" or "failed".
     */
    protected SyncState mSyncState = SyncState.NONE;
    protected VideoLibrary mVideoLibrary;
    protected String mVideoLibraryLabel;
    protected String mVideoLibrarySlug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InjectingApplication app = (InjectingApplication)this.getApplicationContext();
        app.getAppComponent().inject(this);
        if (this.getIntent().hasExtra(ARG_VIDEO_LIBRARY_SLUG)) {
            mVideoLibrarySlug = getIntent().getStringExtra(ARG_VIDEO_LIBRARY_SLUG);
        }

        if (this.getIntent().hasExtra(ARG_VIDEO_LIBRARY_LABEL)) {
            mVideoLibraryLabel = getIntent().getStringExtra(ARG_VIDEO_LIBRARY_LABEL);
        }

        this.setContentView(R.layout.activity_video_library);
        // Only on first creation are the drawer set up, the fragment added and a sync started. On
        // recreation the restored fragment keeps its tag, so getListFragment still finds it.
        if (savedInstanceState == null) {
            setupNavigationDrawer();
            // Create list fragment
            final VideoRecyclerFragment fragment = VideoRecyclerFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.video_library_container, fragment, TAG_VIDEO_LIBRARY_FRAGMENT)
                    .commit();
            // Sync the list
            mConversationManager.sync(false);
        }
        // The label title is applied on every creation and is replaced later if the loaded library
        // has a non-empty name.
        if (null != mVideoLibraryLabel) {
            this.getSupportActionBar().setTitle(mVideoLibraryLabel);
        }
    }

    /**
     * restartLoader discards the previous result, so each refresh reads the library again rather
     * than reusing cached data.
     */
    protected void refresh() {
        this.getListFragment().showProgress();
        Log.d(mConfig.getTag(), "Starting video library database loader " + 9);
        this.getSupportLoaderManager().restartLoader(9, null,
                this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are recorded. A missing VIDEO_ID becomes 0, and any completion
        // value other than COMPLETE, including a missing one, is saved as PARTIAL.
        if (requestCode == VIDEO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String completionCriteria = data.getStringExtra(VideoActivity.COMPLETION_EXTRA);
                long videoId = data.getLongExtra(VideoActivity.VIDEO_ID, 0);
                VideoEvent.Type eventType = VideoEvent.Type.PARTIAL;
                if (VideoActivity.COMPLETE.equals(completionCriteria)) {
                    eventType = VideoEvent.Type.COMPLETE;
                }

                mConversationManager.saveVideoEvent(videoId, eventType);
            }
        }
    }

    @Override
    protected DrawerLayout getDrawerLayoutView() {
        return findViewById(R.id.drawer_layout);
    }

    /*
     * Helper methods
     */

    protected VideoRecyclerFragment getListFragment() {
        return (VideoRecyclerFragment)this.getSupportFragmentManager().findFragmentByTag(TAG_VIDEO_LIBRARY_FRAGMENT);
    }

    /**
     * Picks the list display. With no library, mSyncState decides: NONE starts a sync, FAILURE
     * shows an error and SUCCESS shows "no videos". With a library, the adapter is set and an
     * empty-state message is added when the video list is null or empty.
     */
    private void onLoadComplete() {
        if (this.mVideoLibrary == null) {
            switch (mSyncState) {
                case NONE:
                    // The return skips invalidateOptionsMenu. The sync's success or failure event
                    // runs this path again later.
                    mConversationManager.sync(false);
                    return;
                case FAILURE:
                    String error = this.getString(R.string.vlib_error);
                    this.getListFragment().setMessage(error);
                    break;
                case SUCCESS:
                    String message = this.getString(R.string.vlib_no_videos);
                    this.getListFragment().setMessage(message);
                    break;
            }

        } else if (this.mVideoLibrary.getVideos() == null || this.mVideoLibrary.getVideos()
                .isEmpty()) {
            // Only a non-empty library name replaces the title, otherwise the label title stays.
            if (mVideoLibrary.getName() != null && mVideoLibrary.getName().length() > 0) {
                this.getSupportActionBar().setTitle(mVideoLibrary.getName());
            }
            String message = this.getString(R.string.vlib_no_videos);
            // The adapter is set even for an empty library, so the fragment holds the current
            // library while it shows the message.
            this.getListFragment().setAdapter(new VideoRecyclerAdapter(this, this.mVideoLibrary));
            this.getListFragment().setMessage(message);
        } else {
            if (mVideoLibrary.getName() != null && mVideoLibrary.getName().length() > 0) {
                this.getSupportActionBar().setTitle(mVideoLibrary.getName());
            }
            this.getListFragment().setAdapter(new VideoRecyclerAdapter(this, this.mVideoLibrary));

        }

        this.invalidateOptionsMenu();
    }

    /*
     * Event handlers
     */

    public void onEventMainThread(SynchronizeSucceededEvent event) {
        // Success reloads from the database through refresh instead of calling onLoadComplete
        // directly, so the newly synced data is what gets shown.
        this.mSyncState = SyncState.SUCCESS;
        this.refresh();
    }

    public void onEventMainThread(SynchronizeFailedEvent event) {
        // Failure reuses the library already loaded. If one exists, the list stays as it is. If
        // not, the error message is shown.
        this.mSyncState = SyncState.FAILURE;
        this.onLoadComplete();
    }

    /*
     * LoaderManager.LoaderCallbacks
     */

    @Override
    public AsyncTaskLoader<VideoLibrary> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 9:
                Log.d(mConfig.getTag(), "Initialized VideoLibraryActivity loader: " +
                        mVideoLibrarySlug);
                // The slug is passed as is and is null when the extra was absent.
                return mConversationManager.createVideoLibraryLoader(this.mVideoLibrarySlug);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        if (9 == loader.getId()) {
            Log.d(mConfig.getTag(), "VideoLibraryActivity loader finished; data=" + data);
            // The result may be null, and onLoadComplete handles that through mSyncState.
            this.mVideoLibrary = (VideoLibrary)data;
            this.onLoadComplete();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
