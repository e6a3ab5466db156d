/*
 * Syncs messaging data. startSync queues a GET of messaging/sync; on success, store replaces every
 * synced table's rows with the response inside one transaction, carries local read times over, and
 * finds messages that were not stored before. A counter of running syncs lets calls without force
 * join a sync already running; finishSync lowers it on success, on a parse or storage failure, and
 * on a network error. New conversations, news reads and video events write through the same
 * executor, and each request's headers need an Authentication stored in the SessionManager.
 */
package com.tordevio.sdk.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordevio.app.inmotion.TTSInMotionEvent;
import com.tordevio.sdk.auth.SessionManager;
import com.tordevio.sdk.messaging.dao.Contact;
import com.tordevio.sdk.messaging.dao.Conversation;
import com.tordevio.sdk.messaging.dao.DaoMaster;
import com.tordevio.sdk.messaging.dao.DaoSession;
import com.tordevio.sdk.messaging.dao.Field;
import com.tordevio.sdk.messaging.dao.Form;
import com.tordevio.sdk.messaging.dao.FormVersion;
import com.tordevio.sdk.messaging.dao.NewsFeed;
import com.tordevio.sdk.messaging.dao.NewsItem;
import com.tordevio.sdk.messaging.dao.NewsItemDao;
import com.tordevio.sdk.messaging.dao.Tx;
import com.tordevio.sdk.messaging.dao.Video;
import com.tordevio.sdk.messaging.dao.VideoEvent;
import com.tordevio.sdk.messaging.dao.VideoEventDao;
import com.tordevio.sdk.messaging.dao.VideoLibrary;
import com.tordevio.sdk.messaging.event.ConversationsChangedEvent;
import com.tordevio.sdk.messaging.event.ConversationsUnchangedEvent;
import com.tordevio.sdk.messaging.event.MarkedAsReadCompletedEvent;
import com.tordevio.sdk.messaging.event.SynchronizeFailedEvent;
import com.tordevio.sdk.messaging.event.SynchronizeSucceededEvent;
import com.tordevio.sdk.messaging.event.TransactionFailedEvent;
import com.tordevio.sdk.messaging.event.TransactionSentEvent;
import com.tordevio.sdk.messaging.event.UnreadNewsCountLoadedEvent;
import com.tordevio.sdk.messaging.forms.loader.ContactsLoader;
import com.tordevio.sdk.messaging.forms.loader.ConversationLoader;
import com.tordevio.sdk.messaging.forms.loader.ConversationsLoader;
import com.tordevio.sdk.messaging.forms.loader.FormVersionLoader;
import com.tordevio.sdk.messaging.forms.loader.FormVersionsLoader;
import com.tordevio.sdk.messaging.forms.loader.NewsFeedLoader;
import com.tordevio.sdk.messaging.forms.loader.NewsItemLoader;
import com.tordevio.sdk.messaging.forms.loader.VideoLibraryLoader;
import com.tordevio.sdk.messaging.forms.loader.VideoLoader;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.JsonFileStore;
import com.tordevio.sdk.util.UserAgent;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

/**
 * Messaging data: a sync stores the backend's conversations, contacts, forms, news feeds and video
 * libraries in the messaging database, which the loaders read. Database work runs on one
 * background thread; every event is posted on the main thread.
 */
public class ConversationManager {
    /**
     * Epoch milliseconds of the last stored sync; while the key exists, store treats the store as
     * already filled and may speak new messages.
     */
    private static final String KEY_LAST_SYNCED = "messaging_last_synced";
    /**
     * Hash of the last received conversations JSON, compared in store to choose between
     * ConversationsChangedEvent and ConversationsUnchangedEvent.
     */
    private static final String KEY_CONVERSATIONS_HASH = "messaging_conversations_hash";

    @Inject IConfig mConfig;
    @Inject EventBus mEventBus;
    @Inject RequestQueue mRequestQueue;
    @Inject SessionManager mSessionManager;

    private final Application mApplication;
    /**
     * A single thread runs the tasks in the order they were submitted, so a sync's store never
     * interleaves with markNewsAsRead or the video event writes.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Posts to the main looper; store and the other executor tasks hand their events over through
     * this Handler.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Syncs started and not yet finished; calls without force return while it is above zero.
     */
    private final AtomicInteger mSyncsRunning = new AtomicInteger();
    /**
     * Created lazily in getDaoSession under the object's lock.
     */
    private DaoSession mDaoSession;

    /** What a sync brings: each list holds whole trees (forms with versions and fields, ...). */
    private static class SyncData {
        /**
         * Gson fills the fields by name from the top-level keys of the sync JSON; a missing key
         * leaves its list null, which orEmpty treats as empty.
         */
        List<Conversation> conversations;
        List<Contact> contacts;
        List<Form> forms;
        List<NewsFeed> newsFeeds;
        List<VideoLibrary> videoLibraries;
    }

    public ConversationManager(Application application) {
        mApplication = application;
        ((InjectingApplication) application).getAppComponent().inject(this);
    }

    /** Whether a messaging sync has ever succeeded for this app. */
    public static boolean hasEverSynced(Context context, IConfig config) {
        // Zero is the default for a missing key, so any stored time counts as synced.
        return prefs(context, config).getLong(KEY_LAST_SYNCED, 0) != 0;
    }

    /** Forgets the syncs, at logout: the next driver's first sync only fills the store again. */
    public static void forgetSyncs(Context context, IConfig config) {
        // With both keys removed, the next store speaks no messages and reports the conversations
        // as changed.
        prefs(context, config).edit().remove(KEY_LAST_SYNCED).remove(KEY_CONVERSATIONS_HASH).apply();
    }

    /** The session of the messaging database, opened on first use. */
    public synchronized DaoSession getDaoSession() {
        // Opening the writable database may create or upgrade it, on whichever thread calls here
        // first.
        if (mDaoSession == null) {
            mDaoSession = new DaoMaster(new DbOpenHelper(mApplication, "messaging.db").getWritableDatabase())
                    .newSession();
        }
        return mDaoSession;
    }

    /**
     * Syncs with the backend. Without force, a call while a sync runs joins that sync (its events
     * answer both); with force, another request is made. Posts SynchronizeSucceededEvent followed
     * by ConversationsChangedEvent or ConversationsUnchangedEvent, or SynchronizeFailedEvent; each
     * new message that the driver did not send is posted first as TTSInMotionEvent, to be spoken.
     */
    public void sync(boolean force) {
        // Normal priority, for syncs the driver is not waiting on.
        startSync(force, Request.Priority.NORMAL);
    }

    /** As {@link #sync(boolean)}, with the request ahead of the app's other requests. */
    public void syncForeground(boolean force) {
        startSync(force, Request.Priority.IMMEDIATE);
    }

    private void startSync(boolean force, Request.Priority priority) {
        // Example: with one sync running the count is 1; sync(false) returns at once, while
        // sync(true) raises the count to 2 and sends a second request, and the count reaches 0
        // only after both finish.
        if (!force && mSyncsRunning.get() > 0) {
            return;
        }
        // Counted before anything is queued, so calls that arrive meanwhile see this sync as
        // running.
        mSyncsRunning.incrementAndGet();
        // Unsent video events are sent first; this task is queued on the executor ahead of the
        // store that the response queues later.
        mExecutor.execute(this::sendUnsentVideoEvents);
        // The response is handed to the executor rather than parsed on Volley's delivery thread; a
        // network error ends the sync directly.
        mRequestQueue.add(new StringRequest(Request.Method.GET, mConfig.getBaseUrl() + "messaging/sync",
                response -> mExecutor.execute(() -> store(response)),
                error -> finishSync(new SynchronizeFailedEvent())) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built for each request, with the token stored at that moment.
                return createHeaders();
            }

            @Override
            public Priority getPriority() {
                // Volley serves queued requests by priority, so IMMEDIATE goes ahead of NORMAL.
                return priority;
            }
        });
    }

    private void store(String response) {
        try {
            // A body that is not a JSON object throws a RuntimeException here, which ends the sync
            // with SynchronizeFailedEvent.
            final JsonObject root = JsonParser.parseString(response).getAsJsonObject();
            // The same parsed tree feeds the entities here and the conversations hash further
            // down.
            final SyncData data = JsonFileStore.GSON.fromJson(root, SyncData.class);
            final DaoSession session = getDaoSession();
            // Read state only moves forward: a read the backend has not recorded yet stays.
            final Map<Long, Date> readAt = new HashMap<>();
            // Read before the transaction below deletes the rows, keyed by news item id.
            for (NewsItem item : session.getNewsItemDao().queryBuilder()
                    .where(NewsItemDao.Properties.ReadAt.isNotNull()).list()) {
                readAt.put(item.getId(), item.getReadAt());
            }
            // A message is new when no earlier sync stored it; the first sync only fills the store.
            final Set<String> stored = new HashSet<>();
            // Uuids of every message stored by the previous sync, read before the delete.
            for (Tx tx : session.getTxDao().loadAll()) {
                stored.add(tx.getUuid());
            }
            // Delete and insert run in one transaction; if anything inside throws, greenDAO rolls
            // back to the previous sync's rows and rethrows into the catch below.
            session.runInTx(() -> {
                // Every synced table is emptied, but the video event table is left alone, so
                // unsent events survive a sync.
                session.getConversationDao().deleteAll();
                session.getTxDao().deleteAll();
                session.getContactDao().deleteAll();
                session.getFormDao().deleteAll();
                session.getFormVersionDao().deleteAll();
                session.getFieldDao().deleteAll();
                session.getNewsFeedDao().deleteAll();
                session.getNewsItemDao().deleteAll();
                session.getVideoLibraryDao().deleteAll();
                session.getVideoDao().deleteAll();
                for (Conversation conversation : orEmpty(data.conversations)) {
                    storeConversation(session, conversation);
                }
                for (Contact contact : orEmpty(data.contacts)) {
                    session.getContactDao().insert(contact);
                }
                for (Form form : orEmpty(data.forms)) {
                    // Each parent is inserted before its children, and its id is then copied into
                    // each child's foreign key.
                    session.getFormDao().insert(form);
                    for (FormVersion version : form.getFormVersions()) {
                        version.setFormId(form.getId());
                        session.getFormVersionDao().insert(version);
                        for (Field field : version.getFields()) {
                            field.setFormVersionId(version.getId());
                            session.getFieldDao().insert(field);
                        }
                    }
                }
                for (NewsFeed feed : orEmpty(data.newsFeeds)) {
                    session.getNewsFeedDao().insert(feed);
                    for (NewsItem item : feed.getNewsItems()) {
                        item.setNewsFeedId(feed.getId());
                        // The backend's read time is used when present; otherwise the local one
                        // saved before the delete, or null when the item was never read here.
                        if (item.getReadAt() == null) {
                            item.setReadAt(readAt.get(item.getId()));
                        }
                        session.getNewsItemDao().insert(item);
                    }
                }
                for (VideoLibrary library : orEmpty(data.videoLibraries)) {
                    session.getVideoLibraryDao().insert(library);
                    for (Video video : library.getVideos()) {
                        video.setVideoLibraryId(library.getId());
                        session.getVideoDao().insert(video);
                    }
                }
            });
            // The session keeps the parsed entities, whose lists are in the backend's order.
            session.clear();
            // Hashes the raw conversations JSON text, so any change in it, such as a new message
            // or a new order, counts as a change; a missing key hashes as 0.
            final JsonElement conversations = root.get("conversations");
            final int hash = conversations == null ? 0 : conversations.toString().hashCode();
            final SharedPreferences prefs = prefs(mApplication, mConfig);
            // A missing stored hash (the first sync, or after forgetSyncs) counts as changed, even
            // when the new hash happens to be 0.
            final boolean changed = !prefs.contains(KEY_CONVERSATIONS_HASH)
                    || prefs.getInt(KEY_CONVERSATIONS_HASH, 0) != hash;
            for (Conversation conversation : orEmpty(data.conversations)) {
                for (Tx tx : conversation.getTxs()) {
                    // A message is spoken only when an earlier sync exists, it is not marked
                    // outbound (null counts as inbound) and its uuid was not stored before this
                    // sync.
                    if (prefs.contains(KEY_LAST_SYNCED) && !Boolean.TRUE.equals(tx.getOutbound())
                            && !stored.contains(tx.getUuid())) {
                        // Spoken messages are posted before the success events, and the Handler
                        // runs posts in order.
                        postOnMain(new TTSInMotionEvent(tx.getSummary()));
                    }
                }
            }
            // Saved only after the transaction commits; a failure above leaves the old time and
            // hash, so the next sync compares against those.
            prefs.edit().putLong(KEY_LAST_SYNCED, System.currentTimeMillis())
                    .putInt(KEY_CONVERSATIONS_HASH, hash).apply();
            // Lowers the running count, then posts both events in this order.
            finishSync(new SynchronizeSucceededEvent(),
                    changed ? new ConversationsChangedEvent() : new ConversationsUnchangedEvent());
        } catch (RuntimeException e) {
            finishSync(new SynchronizeFailedEvent());
        }
    }

    private static void storeConversation(DaoSession session, Conversation conversation) {
        // insertOrReplace lets a conversation whose id is already stored be replaced rather than
        // fail the insert.
        session.getConversationDao().insertOrReplace(conversation);
        for (Tx tx : conversation.getTxs()) {
            // Each message gets the conversation's id as its foreign key before it is stored.
            tx.setConversationId(conversation.getId());
            session.getTxDao().insertOrReplace(tx);
        }
    }

    private void finishSync(Object... events) {
        // The count falls before the events are posted, so a sync started by a receiver of these
        // events is not skipped.
        mSyncsRunning.decrementAndGet();
        postOnMain(events);
    }

    private void postOnMain(Object... events) {
        // All events from one call run in one runnable, so no other posted event falls between
        // them.
        mMainHandler.post(() -> {
            for (Object event : events) {
                mEventBus.post(event);
            }
        });
    }

    /**
     * Sends the driver's first message of a new conversation: the values of a form version, to a
     * contact (may be null). The stored conversation is then announced with TransactionSentEvent
     * and ConversationsChangedEvent; a failure with TransactionFailedEvent. Returns the message's
     * UUID.
     */
    public String sendNewConversation(FormVersion formVersion, Long contactId, JsonObject values) {
        // The uuid is made here and returned before the request completes, so callers can match
        // TransactionSentEvent or TransactionFailedEvent to it, or load the conversation by it.
        final String uuid = UUID.randomUUID().toString();
        final JsonObject body = new JsonObject();
        body.addProperty("transactionUuid", uuid);
        body.addProperty("formVersionId", formVersion.getId());
        // A null contactId is written as JSON null.
        body.addProperty("contactId", contactId);
        body.add("values", values);
        // The response must be one conversation with its messages; it is parsed and stored on the
        // executor.
        post("conversations", body, response -> mExecutor.execute(() -> {
            try {
                final Conversation conversation = JsonFileStore.GSON.fromJson(response, Conversation.class);
                final DaoSession session = getDaoSession();
                session.runInTx(() -> storeConversation(session, conversation));
                postOnMain(new TransactionSentEvent(uuid), new ConversationsChangedEvent());
            } catch (RuntimeException e) {
                // A parse or storage failure posts the same event as a network error.
                postOnMain(new TransactionFailedEvent(uuid));
            }
        }), error -> postOnMain(new TransactionFailedEvent(uuid)));
        return uuid;
    }

    /**
     * Every loader gets the shared DaoSession, which opens the database on the calling thread if
     * needed.
     */
    public ConversationsLoader createAllConversationsLoader() {
        return new ConversationsLoader(mApplication, getDaoSession());
    }

    public ConversationLoader createOneConversationLoader(Long conversationId) {
        // Finds the conversation by its id; the uuid is left null.
        return new ConversationLoader(mApplication, getDaoSession(), conversationId, null);
    }

    public ConversationLoader createOneConversationLoader(String transactionUuid) {
        // Finds the conversation by a message uuid, such as the one sendNewConversation returns.
        return new ConversationLoader(mApplication, getDaoSession(), null, transactionUuid);
    }

    public ContactsLoader createContactsLoader() {
        return new ContactsLoader(mApplication, getDaoSession());
    }

    public FormVersionLoader createFormVersionLoader(String formCode) {
        return new FormVersionLoader(mApplication, getDaoSession(), formCode);
    }

    public FormVersionsLoader createNewConversationFormVersionsLoader(boolean currentOnly) {
        return new FormVersionsLoader(mApplication, getDaoSession(), currentOnly);
    }

    public NewsFeedLoader createNewsFeedLoader(String slug) {
        return new NewsFeedLoader(mApplication, getDaoSession(), slug);
    }

    public NewsItemLoader createNewsItemLoader(long newsItemId) {
        return new NewsItemLoader(mApplication, getDaoSession(), newsItemId);
    }

    public VideoLibraryLoader createVideoLibraryLoader(String slug) {
        return new VideoLibraryLoader(mApplication, getDaoSession(), slug);
    }

    public VideoLoader createVideoLoader(String handle) {
        return new VideoLoader(mApplication, getDaoSession(), handle);
    }

    /**
     * Stores the items as read now (those not read yet), posts MarkedAsReadCompletedEvent and
     * tells the backend.
     */
    public void markNewsAsRead(List<NewsItem> items, String slug) {
        // The items are changed in place and written back; read times already set are kept, but
        // every item's id is sent.
        mExecutor.execute(() -> {
            final Date now = new Date();
            final JsonArray ids = new JsonArray();
            for (NewsItem item : items) {
                if (item.getReadAt() == null) {
                    item.setReadAt(now);
                }
                ids.add(item.getId());
            }
            // One transaction writes all the items.
            getDaoSession().getNewsItemDao().updateInTx(items);
            // Completion is posted after the local write and before the backend call, whose answer
            // and errors are ignored; the next sync keeps the local read time when the backend
            // sends none.
            postOnMain(new MarkedAsReadCompletedEvent());
            final JsonObject body = new JsonObject();
            body.addProperty("slug", slug);
            body.add("ids", ids);
            post("news_items/read", body, response -> { }, error -> { });
        });
    }

    /** Counts the feed's unread items that are not deleted; posts UnreadNewsCountLoadedEvent. */
    public void loadUnreadNewsCount(String slug) {
        mExecutor.execute(() -> {
            final DaoSession session = getDaoSession();
            // With no feed for the slug the count is 0.
            final NewsFeed feed = NewsFeedLoader.find(session, slug);
            final long count = feed == null ? 0 : session.getNewsItemDao().queryBuilder()
                    .where(NewsItemDao.Properties.NewsFeedId.eq(feed.getId()),
                            NewsItemDao.Properties.ReadAt.isNull(),
                            NewsItemDao.Properties.DeletedAt.isNull()).count();
            postOnMain(new UnreadNewsCountLoadedEvent(slug, (int) count));
        });
    }

    /** Stores that the driver watched a video, and sends it; unsent events go with the next sync. */
    public void saveVideoEvent(long videoId, VideoEvent.Type type) {
        mExecutor.execute(() -> {
            // Stored before sending, so the row exists when a successful send marks it as sent.
            final VideoEvent event = new VideoEvent(videoId, type, new Date());
            getDaoSession().getVideoEventDao().insert(event);
            sendVideoEvent(event);
        });
    }

    private void sendUnsentVideoEvents() {
        // Runs on the executor at the start of each sync; each unsent event gets its own request.
        for (VideoEvent event : getDaoSession().getVideoEventDao().queryBuilder()
                .where(VideoEventDao.Properties.Sent.eq(false)).list()) {
            sendVideoEvent(event);
        }
    }

    private void sendVideoEvent(VideoEvent event) {
        final JsonObject body = JsonFileStore.GSON.toJsonTree(event).getAsJsonObject();
        // The body is the event's Gson form without its local sent flag.
        body.remove("sent");
        // Success marks the event as sent, back on the executor; errors are dropped, which leaves
        // it unsent for the next sync.
        post("video_events", body, response -> mExecutor.execute(() -> {
            event.setSent(true);
            getDaoSession().getVideoEventDao().update(event);
        }), error -> { });
    }

    private void post(String path, JsonObject body, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        // Every POST sends a JSON body with the same headers as the sync.
        mRequestQueue.add(new StringRequest(Request.Method.POST, mConfig.getBaseUrl() + path,
                listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return createHeaders();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // Encoded as UTF-8 to match the declared content type.
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }
        });
    }

    /**
     * Same headers as LoadManager.createHeaders; with no Authentication stored, getToken is called
     * on null and throws.
     */
    private Map<String, String> createHeaders() {
        final Map<String, String> headers = UserAgent.createHeaders(mConfig);
        headers.put("Authorization", "Token token=" + mSessionManager.getAuthentication().getToken());
        headers.put("Accept", "application/json");
        return headers;
    }

    private static <T> List<T> orEmpty(List<T> list) {
        // A list Gson left null because its key was missing iterates as empty.
        return list != null ? list : Collections.<T>emptyList();
    }

    private static SharedPreferences prefs(Context context, IConfig config) {
        // Uses the preferences file named by the client key, the same one LoadManager uses for its
        // sync time.
        return context.getSharedPreferences(config.getClientKey(), Context.MODE_PRIVATE);
    }
}
