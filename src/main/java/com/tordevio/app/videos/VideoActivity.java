/*
 * Plays one video in a VideoView and reports back through setResult how much of it was watched.
 * The URL comes either from the ADAPTIVE_VIDEO_URL_EXTRA extra or from a Video record loaded by
 * handle through a ConversationManager loader, and a direct URL takes precedence. The prepared,
 * completion and error listeners drive the progress dialog and playback. prepareToFinish must run
 * before finishing so the result carries the completion state, the video id and any to-do handle.
 */
package com.tordevio.app.videos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.tordevio.app.R;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.dao.Video;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.view.ColoredProgressDialog;

import javax.inject.Inject;

@SuppressWarnings("deprecation")
public class VideoActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks {

    public static final String COMPLETION_EXTRA = "COMPLETION_EXTRA";
    public static final String COMPLETE = "COMPLETE";
    public static final String PARTIAL = "PARTIAL";
    public static final String VIDEO_ID = "VIDEO_ID";
    public static final String VIDEO_HANDLE = "VIDEO_HANDLE";
    public static final String ADAPTIVE_VIDEO_URL_EXTRA = "ADAPTIVE_VIDEO_URL_EXTRA";

    private static final String LOG_TAG = VideoActivity.class.getName();
    /**
     * Progress must be strictly above this value: 0.95 is reported as COMPLETE, while exactly 0.9
     * is PARTIAL.
     */
    private static final float COMPLETE_THRESHOLD = 0.9f;
    protected MediaController mMediaController;

    protected ColoredProgressDialog mProgressDialog;
    protected VideoView mVideoView;
    protected Video mVideo;
    protected String mVideoHandle;
    /**
     * Stays null until the prepared listener fires, and prepareToFinish then reports zero
     * progress.
     */
    protected MediaPlayer mPlayer;

    @Inject
    protected ConversationManager mConversationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(LOG_TAG, "onCreate()");
        // Injection happens before restartLoader below, because onCreateLoader reads
        // mConversationManager.
        InjectingApplication app = (InjectingApplication)getApplicationContext();
        app.getAppComponent().inject(this);
        setContentView(R.layout.activity_video);
        mVideoView = findViewById(R.id.video_view);
        mMediaController = new MediaController(this, true);
        mVideoView.setMediaController(mMediaController);
        mProgressDialog = buildProgressDialog();

        // Add event listeners
        mVideoView.setOnPreparedListener(player -> {
            mProgressDialog.dismiss();
            mVideoView.start();
            mMediaController.show(1000);
            // The player is only kept once preparation has succeeded, and prepareToFinish reads
            // position and duration from it.
            mPlayer = player;
        });

        // Natural end of playback records full completion and then closes the activity.
        mVideoView.setOnCompletionListener(player -> {

            // success
            mProgressDialog.dismiss();
            prepareToFinish(true);
            finish();
        });

        // Returning true marks the error as handled, so the completion listener is not called. The
        // dialog's button then finishes without setting a result.
        mVideoView.setOnErrorListener((player, what, extra) -> {
            mProgressDialog.dismiss();
            showDialog(getString(R.string.video_playback_error));
            return true;
        });

        // If we're viewing from a handle, kick off the load of the data
        if (getIntent().hasExtra(VIDEO_HANDLE)) {
            mVideoHandle = getIntent().getStringExtra(VIDEO_HANDLE);
            Log.d(LOG_TAG, "Found video handle: " + mVideoHandle);

            // Loader id 14 must match the ids checked in onCreateLoader and onLoadFinished.
            // restartLoader discards any earlier loader with this id so that the new handle is
            // used.
            this.getSupportLoaderManager().restartLoader(14, null, this);
        }

        // If we already have a video url, set it up for playback
        String videoUrl = getVideoUrl();
        // When offline, checkInternet has already shown the closing dialog, so playback is not set
        // up.
        if (videoUrl != null && checkInternet(videoUrl)) {
            Log.d(LOG_TAG, "Found video url: " + videoUrl);
            mVideoView.setVideoURI(Uri.parse(videoUrl));
            // The dialog stays up until the prepared or error listener dismisses it.
            mProgressDialog.show();
        }

        mVideoView.requestFocus();
    }

    /**
     * Builds the result from the player. For example, with complete=false, position 45000 and
     * duration 60000 give 0.75, which is PARTIAL. With complete=true the position is taken as the
     * duration, giving 1.0, which is COMPLETE.
     */
    private void prepareToFinish(boolean complete) {
        Log.d(LOG_TAG, "prepareToFinish()");
        Intent data = new Intent();
        float progress = 0;
        try {
            int position = 0;
            // Duration starts at 1 so that when there is no player, progress is 0/1 = 0 and the
            // result is PARTIAL.
            int duration = 1;
            if (mPlayer != null) {
                if (complete) {
                    position = mPlayer.getDuration();
                } else {
                    position = mPlayer.getCurrentPosition();
                }
                duration = mPlayer.getDuration();
            }
            progress = (float)position / duration;
            Log.d(LOG_TAG, "Video event: " + position + "," + duration + "," + progress);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error getting position from MediaPlayer: " + e.getMessage());
        }

        data.putExtra(COMPLETION_EXTRA, (progress > COMPLETE_THRESHOLD) ? COMPLETE : PARTIAL);

        // We should either have passed in a video id
        if (getIntent().hasExtra(VIDEO_ID)) {
            data.putExtra(VIDEO_ID, getIntent().getLongExtra(VIDEO_ID, 0));
        } else if (mVideo != null) {
            // or the loader would have found it for us
            Log.d(LOG_TAG, "Passing back video id: " + mVideo.getId());
            data.putExtra(VIDEO_ID, mVideo.getId());
        }

        if (getIntent().hasExtra("ARG_TODO_HANDLE")) {
            data.putExtra("ARG_TODO_HANDLE", getIntent().getStringExtra(
                    "ARG_TODO_HANDLE"));
        }

        // The result is RESULT_OK even for partial viewing, and the caller tells the cases apart
        // by COMPLETION_EXTRA.
        setResult(RESULT_OK, data);
    }

    @Override
    public void onBackPressed() {
        Log.d(LOG_TAG, "onBackPressed()");
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        prepareToFinish(false);
        super.onBackPressed();
    }

    protected ColoredProgressDialog buildProgressDialog() {
        ColoredProgressDialog progress = new ColoredProgressDialog(this);
        // Cancelling the dialog finishes without setResult, so the caller gets the default
        // RESULT_CANCELED and records nothing.
        progress.setCancelable(true);
        progress.setMessage("Loading...");
        progress.setOnCancelListener(dialog -> finish());
        return progress;
    }

    protected String getVideoUrl() {
        return getIntent().getStringExtra(ADAPTIVE_VIDEO_URL_EXTRA);
    }

    public boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        return ((cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isConnected());
    }

    private boolean checkInternet(String url) {
        if (isNetworkAvailable()) {
            return true;
        } else {
            showDialog(getString(R.string.error_no_internet));
            return false;
        }
    }

    /**
     * The dialog is not cancelable, so its only button is the way out, and that button finishes
     * the activity.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getString(R.string.alert));
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        switch (id) {
            case 14:
                Log.d(LOG_TAG, "Initialized VideoActivity loader: " + mVideoHandle);
                return mConversationManager.createVideoLoader(mVideoHandle);
        }
        // Ids other than 14 get no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        if (14 == loader.getId()) {
            Log.d(LOG_TAG, "VideoActivity loader finished; data=" + result);
            // The video is stored even when a direct URL is used, so prepareToFinish can still
            // pass back its id.
            mVideo = (Video)result;

            if (getVideoUrl() != null) {
                // skip this, somebody is telling us how to play the video
                return;
            }

            if (mVideo != null) {
                Log.d(LOG_TAG, "Found video : " + mVideoHandle);
                if (checkInternet(mVideo.getVideoUrl())) {
                    mVideoView.setVideoURI(Uri.parse(mVideo.getVideoUrl()));
                    mProgressDialog.show();
                }
            } else {
                // A null load result means no video matched the handle.
                showDialog(getString(R.string.error_video_not_found));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // stub
    }
}
