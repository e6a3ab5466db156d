/*
 * Drives the news screens under Robolectric against a backend that is started and signed into for
 * each test: the feed list, an item's detail, marking all read, and the error shown when sync
 * fails. Rows are read through the RecyclerView's view holders, so listed waits until the third
 * holder exists before tests read them. Read state is checked on screen through each row's unread
 * mark and in the backend's stored data through unreadOnStandIn, which counts feed items that have
 * no read record for the first driver.
 */
package com.tordevio.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.tordevio.app.Application;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.app.videos.VideoLibraryActivity;
import com.tordevio.backend.Backend;
import com.tordevio.backend.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

/** News as the driver uses it: the feed from the drawer, an item's detail, read all. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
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
    public void feedListsItsItemsNewestFirstAndTheDrawerLeadsOn() throws Exception {
        final NewsListActivity news = listed();
        assertEquals(List.of("New fuel card provider", "Hours-of-service reminder", "Safety award winners"),
                rows(news, R.id.news_item_title));
        // The middle item is already read; the other two show the unread mark.
        assertEquals(List.of(true, false, true), unreadMarks(news));
        assertEquals("Company news", news.getSupportActionBar().getTitle().toString());

        final ListView drawer = news.findViewById(R.id.left_drawer);
        // Looks up the Videos entry by text, wherever it sits in the drawer; getAsInt throws if it
        // is missing.
        drawer.performItemClick(null, IntStream.range(0, drawer.getCount())
                .filter(i -> "Videos".equals(drawer.getItemAtPosition(i))).findFirst().getAsInt(), 0);
        assertEquals(VideoLibraryActivity.class.getName(),
                shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemOpensItsDetailStaysSelectedAndIsMarkedRead() throws Exception {
        final NewsListActivity news = listed();
        recycler(news).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Selection is checked on a newly built adapter over the same feed, not on the one that
        // was clicked.
        news.getListFragment().setAdapter(new NewsRecyclerAdapter(news, news.mNewsFeed, ""));
        assertEquals(0, ((NewsRecyclerAdapter) recycler(news).getAdapter()).getSelected());

        final Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        final TextView title = detail.findViewById(R.id.news_detail_title);
        // The detail loads asynchronously, so the title is polled before the body is checked.
        TestBackend.await(() -> "New fuel card provider".equals(title.getText().toString()));
        assertEquals("Starting July 1 all fuel purchases go on the new card.",
                ((TextView) detail.findViewById(R.id.news_detail_body)).getText().toString());
        // Opening the first item leaves one of the two unread items unread in the backend.
        TestBackend.await(() -> unreadOnStandIn() == 1);
    }

    @Test
    public void readAllMarksEveryItemReadHereAndOnTheStandIn() throws Exception {
        final NewsListActivity news = listed();
        // The backend starts with two unread items, matching the two marks on screen.
        assertEquals(2, unreadOnStandIn());

        // The edit action opens a confirmation dialog; only its positive button marks everything
        // read.
        shadowOf(news).clickMenuItem(R.id.menu_action_edit);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestBackend.await(() -> unreadOnStandIn() == 0);
        // The screen catches up after the backend does, so both are awaited.
        TestBackend.await(() -> unreadMarks(news).equals(List.of(false, false, false)));
    }

    @Test
    public void failedSyncWithNoFeedShowsTheError() throws Exception {
        // With every sync failing and no feed loaded, the list shows its error text instead of
        // rows.
        mBackend.route("GET", "/api/messaging/sync", call -> Reply.error(500, "down"));
        final NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        final TextView message = news.findViewById(R.id.news_list_message);
        TestBackend.await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(news.getString(R.string.news_feed_error), message.getText().toString());
    }

    private static NewsListActivity listed() throws InterruptedException {
        final NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // Position 2 having a view holder means all three rows are laid out.
        TestBackend.await(() -> recycler(news).getAdapter() != null
                && recycler(news).findViewHolderForAdapterPosition(2) != null);
        return news;
    }

    private static RecyclerView recycler(NewsListActivity news) {
        return news.findViewById(R.id.news_recycler);
    }

    private static List<String> rows(NewsListActivity news, int id) {
        final List<String> texts = new ArrayList<>();
        // Relies on listed having laid out every row; a missing holder would throw here.
        for (int i = 0; i < recycler(news).getAdapter().getItemCount(); i++) {
            final View row = recycler(news).findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<Boolean> unreadMarks(NewsListActivity news) {
        final List<Boolean> marks = new ArrayList<>();
        for (int i = 0; i < recycler(news).getAdapter().getItemCount(); i++) {
            final RecyclerView.ViewHolder row = recycler(news).findViewHolderForAdapterPosition(i);
            // A row with no view holder counts as read.
            marks.add(row != null && row.itemView.findViewById(R.id.news_item_unread).getVisibility() == View.VISIBLE);
        }
        return marks;
    }

    /** The feed's items that the stand-in has no read of the driver for. */
    private int unreadOnStandIn() {
        // Locks the backend's data object while the count walks several of its collections.
        synchronized (mBackend.data()) {
            int unread = 0;
            for (JsonElement feed : mBackend.collection("news_feeds")) {
                for (JsonElement item : feed.getAsJsonObject().getAsJsonArray("newsItems")) {
                    final String id = Backend.text(item.getAsJsonObject(), "id");
                    boolean read = false;
                    // Only reads by the first entry in drivers count; an item is read if any of
                    // those reads names its id.
                    for (JsonElement r : mBackend.forDriver("news_reads", mBackend.collection("drivers").get(0).getAsJsonObject())) {
                        read |= id.equals(Backend.text(r.getAsJsonObject(), "newsItemId"));
                    }
                    unread += read ? 0 : 1;
                }
            }
            return unread;
        }
    }
}
