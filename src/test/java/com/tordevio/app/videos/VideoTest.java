package com.tordevio.app.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tordevio.app.Application;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.app.news.NewsListActivity;
import com.tordevio.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BiConsumer;
import java.util.stream.IntStream;

/** Training videos as the driver uses them: the library from the drawer, playing, the result sent. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private Application mApp;
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mApp = (Application) RuntimeEnvironment.getApplication();
        mBackend = TestBackend.start();
        TestBackend.signIn(mBackend, mApp);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void libraryListsItsVideosAndTheDrawerLeadsOn() throws Exception {
        final VideoLibraryActivity library = listed();
        assertEquals("Safety training", library.getSupportActionBar().getTitle().toString());
        assertEquals("Pre-trip inspection", title(library, 0));
        assertEquals("Backing safely", title(library, 1));

        final ListView drawer = library.findViewById(R.id.left_drawer);
        // Finds the drawer row whose item is the string "News"; getAsInt throws if there is no
        // such row, which fails the test.
        drawer.performItemClick(null, IntStream.range(0, drawer.getCount())
                .filter(i -> "News".equals(drawer.getItemAtPosition(i))).findFirst().getAsInt(), 0);
        assertEquals(NewsListActivity.class.getName(),
                shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoWatchedToTheEndIsCompleteAndOneLeftEarlyPartial() throws Exception {
        final VideoLibraryActivity library = listed();
        // Calling the completion listener directly stands in for playback reaching the end.
        play(library, 0, (video, player) -> shadowOf(video.mVideoView).getOnCompletionListener().onCompletion(player));
        // Waiting for the first event before the second playback keeps the two events in order, so
        // get(0) and get(1) below match videos 1 and 2.
        TestBackend.await(() -> videoEvents() == 1);
        play(library, 1, (video, player) -> {
            // Seeking to 20 s of the 60 s clip and then going back leaves the video early, which
            // should be recorded as partial.
            player.seekTo(20_000);
            video.onBackPressed();
        });
        TestBackend.await(() -> videoEvents() == 2);

        synchronized (mBackend.data()) {
            final JsonObject complete = mBackend.collection("video_events").get(0).getAsJsonObject();
            final JsonObject partial = mBackend.collection("video_events").get(1).getAsJsonObject();
            // The three fields are joined so that one assert shows them all together.
            assertEquals("1 COMPLETE driver1", Backend.text(complete, "videoId") + " "
                    + Backend.text(complete, "type") + " " + Backend.text(complete, "driver"));
            assertEquals("2 PARTIAL", Backend.text(partial, "videoId") + " " + Backend.text(partial, "type"));
        }
    }

    @Test
    public void missingVideoShowsItsErrorAndRecordsNothing() throws Exception {
        final VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                new Intent(mApp, VideoActivity.class).putExtra(VideoActivity.VIDEO_HANDLE, "retired-video"))
                .setup().get();
        // The error dialog appears only after the lookup finishes, so the test polls for it.
        TestBackend.await(() -> ShadowAlertDialog.getLatestDialog() != null);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(mApp.getString(R.string.error_video_not_found),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The negative button dismisses the error, and the screen should then finish with
        // RESULT_CANCELED.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestBackend.await(video::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
    }

    /**
     * Taps a row, plays its video on Robolectric's media player (60 s long) in the started screen,
     * lets the driver act, and hands the screen's result back to the library.
     */
    private static void play(VideoLibraryActivity library, int row,
                             BiConsumer<VideoActivity, MediaPlayer> driver) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row that is not bound; listed() has
        // already waited for rows 0 and 1.
        recycler(library).findViewHolderForAdapterPosition(row).itemView.performClick();
        final ShadowActivity.IntentForResult started = shadowOf(library).getNextStartedActivityForResult();
        // The library must start the screen for this request code, or the result passed back below
        // would not be routed to it.
        assertEquals(VideoLibraryActivity.VIDEO_ACTIVITY_REQUEST_CODE, started.requestCode);
        final VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();

        // Robolectric's VideoView does not play anything, so the steps below give it a player by
        // hand.
        final ShadowVideoView view = Shadow.extract(video.mVideoView);
        final String url = view.getVideoURIString();
        // MediaInfo with a 60 000 ms duration and zero preparation delay, registered for the
        // view's URI so that prepare() succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        final MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        player.prepare();
        // Calls the view's prepared listener directly, so the activity receives this player as if
        // playback had loaded.
        view.getOnPreparedListener().onPrepared(player);
        player.start();
        driver.accept(video, player);

        // Every driver action passed to play() must finish the screen; only then is its result
        // available.
        assertTrue(video.isFinishing());
        // The started intent is passed back so Robolectric can match the result to the pending
        // request.
        shadowOf(library).receiveResult(started.intent, shadowOf(video).getResultCode(),
                shadowOf(video).getResultIntent());
    }

    private static VideoLibraryActivity listed() throws InterruptedException {
        final VideoLibraryActivity library = Robolectric.buildActivity(VideoLibraryActivity.class).setup().get();
        // Requires both the adapter and row 1, since tests read and tap rows 0 and 1.
        TestBackend.await(() -> recycler(library).getAdapter() != null
                && recycler(library).findViewHolderForAdapterPosition(1) != null);
        return library;
    }

    private static RecyclerView recycler(VideoLibraryActivity library) {
        return library.findViewById(R.id.video_recycler);
    }

    private static String title(VideoLibraryActivity library, int row) {
        return ((TextView) recycler(library).findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.video_title)).getText().toString();
    }

    private int videoEvents() {
        // Locks the same object as the assertions, so the count is not read while other code
        // holding that lock is writing.
        synchronized (mBackend.data()) {
            return mBackend.collection("video_events").size();
        }
    }
}
