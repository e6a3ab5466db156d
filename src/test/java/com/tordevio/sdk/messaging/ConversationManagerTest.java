package com.tordevio.sdk.messaging;

import static org.junit.Assert.assertEquals;

import com.tordevio.app.Application;
import com.google.gson.JsonParser;
import com.tordevio.app.Prefs;
import com.tordevio.app.TestBackend;
import com.tordevio.app.inmotion.TTSInMotionEvent;
import com.tordevio.backend.Backend;
import com.tordevio.backend.MessagingRoutes;
import com.tordevio.backend.Received;
import com.tordevio.backend.Reply;
import com.tordevio.sdk.auth.AuthManager;
import com.tordevio.sdk.auth.event.LogoutEvent;
import com.tordevio.sdk.messaging.dao.NewsItem;
import com.tordevio.sdk.messaging.dao.VideoEvent;
import com.tordevio.sdk.messaging.event.ConversationsChangedEvent;
import com.tordevio.sdk.messaging.event.ConversationsUnchangedEvent;
import com.tordevio.sdk.messaging.event.MarkedAsReadCompletedEvent;
import com.tordevio.sdk.messaging.event.UnreadNewsCountLoadedEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * The manager's news and video calls, what a second sync keeps and what a logout forgets, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationManagerTest {
    /** Records every event posted on the bus. */
    public static class Recorder {
        /**
         * A copy-on-write list because events may be added from other threads while await polls it
         * on the test thread.
         */
        final List<Object> mEvents = new CopyOnWriteArrayList<>();

        /**
         * With EventBus's onEvent naming, an Object parameter receives events of every posted
         * type.
         */
        public void onEvent(Object event) {
            mEvents.add(event);
        }

        long count(Class<?> type) {
            return mEvents.stream().filter(type::isInstance).count();
        }

        /**
         * Returns the count from the most recent UnreadNewsCountLoadedEvent, or null until one has
         * arrived.
         */
        Integer lastUnread() {
            final List<Object> counts = mEvents.stream().filter(UnreadNewsCountLoadedEvent.class::isInstance)
                    .collect(Collectors.toList());
            return counts.isEmpty() ? null : ((UnreadNewsCountLoadedEvent) counts.get(counts.size() - 1)).getCount();
        }
    }

    private Application mApp;
    private Backend mBackend;
    private ConversationManager mManager;
    private final Recorder mRecorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        mApp = (Application) RuntimeEnvironment.getApplication();
        mBackend = TestBackend.start();
        TestBackend.signIn(mBackend, mApp);
        mManager = new ConversationManager(mApp);
        // Registered before the first sync so that sync's ConversationsChangedEvent is counted.
        EventBus.getDefault().register(mRecorder);
        mManager.sync(false);
        TestBackend.await(() -> mRecorder.count(ConversationsChangedEvent.class) == 1);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(mRecorder);
        mBackend.stop();
    }

    @Test
    public void newsReadLocallyStaysReadThroughTheNextSyncAndReachesTheBackend() throws Exception {
        mManager.loadUnreadNewsCount("company-news");
        // The backend starts with two unread company-news items.
        TestBackend.await(() -> Integer.valueOf(2).equals(mRecorder.lastUnread()));

        // loadInBackground is called on the test thread, so the items are available when this line
        // returns.
        final List<NewsItem> items = mManager.createNewsFeedLoader("company-news").loadInBackground().getNewsItems();
        mManager.markNewsAsRead(items.subList(0, 1), "company-news");
        mManager.sync(true);
        // A MarkedAsReadCompletedEvent together with an unchanged result from the second sync
        // shows the local read mark was kept.
        TestBackend.await(() -> mRecorder.count(MarkedAsReadCompletedEvent.class) == 1
                && mRecorder.count(ConversationsUnchangedEvent.class) == 1);
        mManager.loadUnreadNewsCount("company-news");
        TestBackend.await(() -> Integer.valueOf(1).equals(mRecorder.lastUnread()));
        TestBackend.await(() -> !requests("/api/news_items/read").isEmpty());
        // The read call sends the marked item's id, which is 1 for the first item.
        assertEquals("[1]", requests("/api/news_items/read").get(0).json().getAsJsonObject().get("ids").toString());
    }

    @Test
    public void videoEventThatFailedToSendGoesWithTheNextSync() throws Exception {
        // Replacing the route makes the first send fail with 503.
        mBackend.route("POST", "/api/video_events", call -> Reply.error(503, "busy"));
        mManager.saveVideoEvent(1, VideoEvent.Type.COMPLETE);
        // Waits until the failed attempt has reached the backend before the normal routes come
        // back.
        TestBackend.await(() -> requests("/api/video_events").size() == 1);
        // Registering MessagingRoutes again replaces the failing route, so the event can be stored
        // on the next sync.
        MessagingRoutes.register(mBackend);
        mManager.sync(true);
        TestBackend.await(() -> mBackend.collection("video_events").size() == 1);
        assertEquals("COMPLETE", mBackend.collection("video_events").get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void firstSyncOfTheNextDriverAfterALogoutSpeaksNothing() throws Exception {
        final AuthManager auth = new AuthManager(mApp);
        EventBus.getDefault().post(new LogoutEvent());
        // A new inbound message is added to the first conversation after the logout, so the next
        // driver's first sync finds something new to announce.
        mBackend.collection("conversations").get(0).getAsJsonObject().getAsJsonArray("txs").add(JsonParser.parseString(
                "{\"id\": 3, \"uuid\": \"u3\", \"summary\": \"Gate code is 4471.\", \"outbound\": false}"));

        auth.signIn("driver1", "secret");
        // The sync waits until the identity is stored, since it needs the signed-in driver.
        TestBackend.await(() -> Prefs.hasIdentity(mApp));
        mManager.sync(true);
        // The count of 2 includes the ConversationsChangedEvent from setUp.
        TestBackend.await(() -> mRecorder.count(ConversationsChangedEvent.class) == 2);
        assertEquals(0, mRecorder.count(TTSInMotionEvent.class));
    }

    private List<Received> requests(String path) {
        // Matches the path exactly, unlike a suffix match, so only that endpoint is counted.
        return mBackend.received().stream().filter(r -> r.path().equals(path)).collect(Collectors.toList());
    }
}
