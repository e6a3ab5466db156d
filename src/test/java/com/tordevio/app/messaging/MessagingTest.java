/*
 * Drives the messaging screens end to end under Robolectric against a backend that TestBackend
 * starts and signs the app into before each test and stops after it. Each test builds an activity
 * and uses TestBackend.await to wait for data that loads asynchronously. The next helper follows
 * each started intent to the following screen, asserting its class before building it with that
 * same intent. Assertions check both what the views show and what the backend received, read back
 * through requests. Some tests first edit the backend's collections or reroute a path to check
 * ordering, missing forms and failures.
 */
package com.tordevio.app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordevio.app.Application;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.backend.Backend;
import com.tordevio.backend.Received;
import com.tordevio.backend.Reply;
import com.tordevio.sdk.messaging.forms.FormFragment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** Messaging as the driver uses it: from the drawer to the list, a conversation and a new one. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * The Robolectric application, cast to the app's own class; used for sign-in and as the
     * context of hand-built intents.
     */
    private Application mApp;
    /**
     * Started fresh for each test; tests edit its collections before any activity loads them and
     * later inspect the calls it received.
     */
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mApp = (Application) RuntimeEnvironment.getApplication();
        // The backend has to be running before signIn, which is handed both the backend and the
        // app.
        mBackend = TestBackend.start();
        TestBackend.signIn(mBackend, mApp);
    }

    @After
    public void tearDown() {
        // Each test starts its own backend in setUp, so each one is stopped here.
        mBackend.stop();
    }

    @Test
    public void conversationsSyncFromTheBackendAndList() throws Exception {
        // setup() carries the activity through create, start and resume, so its views and menus
        // exist when it returns.
        final ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        final ListView drawer = list.findViewById(R.id.left_drawer);
        // Only checks that a "Messages" entry exists somewhere in the drawer; its position is not
        // fixed.
        assertTrue(IntStream.range(0, drawer.getCount()).anyMatch(i -> "Messages".equals(drawer.getItemAtPosition(i))));

        final ListView conversations = list.findViewById(R.id.conversations_list);
        // The list fills only after the sync completes, so the test polls until exactly one
        // conversation is shown.
        TestBackend.await(() -> conversations.getCount() == 1);
        assertEquals("Dock assignment", text(conversations.getAdapter().getView(0, null, conversations), android.R.id.text1));
        // The sync call carries the signed-in driver's token as "Token token=…" in the
        // Authorization header; only the first recorded sync is checked.
        assertEquals("Token token=tok-driver1", requests("GET", "/api/messaging/sync").get(0).header("Authorization"));
    }

    @Test
    public void oneConversationOpensWithItsMessagesOldestFirst() throws Exception {
        // The backend lists a message that was sent earlier after the others.
        mBackend.collection("conversations").get(0).getAsJsonObject().getAsJsonArray("txs").add(JsonParser.parseString(
                "{\"id\": 3, \"sender\": \"Dispatch\", \"summary\": \"Load 4711 is ready.\", \"sentAt\": \"2025-06-02T16:00:00-05:00\"}"));
        final ConversationListActivity list = listed();
        final ListView conversations = list.findViewById(R.id.conversations_list);
        // A null view and id 0 are enough to fire the list's item click listener for position 0.
        conversations.performItemClick(null, 0, 0);

        // The detail screen is built from the intent the list started, so it gets whatever extras
        // the click put in.
        final ConversationDetailActivity detail = next(list, ConversationDetailActivity.class);
        final ListView messages = detail.findViewById(R.id.conversation_messages);
        // Waits for all three messages, including the one appended to the backend data above.
        TestBackend.await(() -> messages.getCount() == 3);
        assertEquals("Dock assignment", detail.getTitle().toString());
        // The appended message sits last in the backend's array but must appear in row 0, so rows
        // are ordered by when they were sent, not by array position.
        assertEquals("Load 4711 is ready.",
                text(messages.getAdapter().getView(0, null, messages), android.R.id.text2));
    }

    @Test
    public void newConversationWithAFormIsValidatedSentAndOpens() throws Exception {
        final ConversationListActivity list = listed();
        // The new-conversation menu action must start NewConversationActivity, which next asserts.
        shadowOf(list).clickMenuItem(R.id.action_new_conversation);
        final NewConversationActivity start = next(list, NewConversationActivity.class);
        final ListView forms = start.findViewById(R.id.new_conversation_forms);
        final Spinner contacts = start.findViewById(R.id.new_conversation_contact);
        // Forms and contacts load separately, so both counts are awaited before either is used.
        TestBackend.await(() -> forms.getCount() == 2 && contacts.getCount() == 3);
        assertEquals("Delay report", forms.getItemAtPosition(0).toString());
        // Contact position 1 is the one whose id, 3, is expected as contactId in the POST below.
        contacts.setSelection(1);
        forms.performItemClick(null, 0, 0);

        final NewConversationFormActivity form = next(start, NewConversationFormActivity.class);
        // The fragment is added and its form version loaded asynchronously; the null check first
        // keeps getFormVersion from being called on a missing fragment.
        TestBackend.await(() -> formFragment(form) != null && formFragment(form).getFormVersion() != null);
        // Inputs come back in view-tree order, so index 0 is the first text field the form lays
        // out.
        final List<EditText> inputs = inputs(formFragment(form).getView(), EditText.class);
        // Sending with the fields still empty must be refused: a toast appears and the first input
        // is marked as required.
        shadowOf(form).clickMenuItem(R.id.action_send);
        assertEquals("Fix the marked fields", ShadowToast.getTextOfLatestToast());
        assertEquals("Required", inputs.get(0).getError().toString());

        inputs.get(0).setText("45");
        inputs.get(1).setText("Backed up at the bridge");
        shadowOf(form).clickMenuItem(R.id.action_send);
        // The form finishes only after a valid send, so finishing marks the POST as done.
        TestBackend.await(form::isFinishing);

        final JsonObject sent = requests("POST", "/api/conversations").get(0).json().getAsJsonObject();
        assertEquals(3, sent.get("contactId").getAsInt());
        // The comparison is on the exact JSON text, so key order counts; MINUTES goes out as the
        // number 45, not the typed string, and REASON is sent though no field was typed for it
        // here.
        assertEquals("{\"REASON\":\"TRAFFIC\",\"MINUTES\":45,\"NOTE\":\"Backed up at the bridge\"}",
                sent.get("values").toString());
        // After sending, the form opens the new conversation's detail screen.
        final ConversationDetailActivity opened = next(form, ConversationDetailActivity.class);
        final ListView messages = opened.findViewById(R.id.conversation_messages);
        TestBackend.await(() -> messages.getCount() == 1);
        assertEquals("Delay report", opened.getTitle().toString());
        // The single message's summary joins each field's label and value with "; ".
        assertEquals("Reason: TRAFFIC; Expected delay (minutes): 45; Note: Backed up at the bridge",
                text(messages.getAdapter().getView(0, null, messages), android.R.id.text2));
    }

    @Test
    public void formOpensTheNewestVersionOfItsFormAndLeavesTheBusWhenClosed() throws Exception {
        // The backend lists an older version of the form after the newest.
        mBackend.collection("forms").get(0).getAsJsonObject().getAsJsonArray("formVersions").add(JsonParser.parseString(
                "{\"id\": 10, \"version\": 1, \"name\": \"Delay report\", \"newConversation\": true, \"fields\": []}"));
        // The controller is kept so the test can later drive the activity through pause, stop and
        // destroy.
        final ActivityController<NewConversationFormActivity> controller = Robolectric.buildActivity(NewConversationFormActivity.class,
                new Intent(mApp, NewConversationFormActivity.class)
                        .putExtra(NewConversationFormActivity.ARG_FORM_CODE, "DELAY")).setup();
        final NewConversationFormActivity form = controller.get();
        TestBackend.await(() -> formFragment(form) != null && formFragment(form).getFormVersion() != null);
        // The appended entry has id 10 and version 1, yet id 11 is expected, so the choice goes by
        // version number and not by list position.
        assertEquals(Long.valueOf(11), formFragment(form).getFormVersion().getId());

        // The loading task is looked up while the activity is alive, then checked after destroy.
        final Object task = form.getSupportFragmentManager().findFragmentByTag("TAG_LOAD_FORM_VERSION");
        controller.pause().stop().destroy();
        // Once destroyed, the task must no longer be registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(task));
    }

    @Test
    public void missingFormVersionIsSyncedOnceThenReported() throws Exception {
        final NewConversationFormActivity form = Robolectric.buildActivity(NewConversationFormActivity.class,
                new Intent(mApp, NewConversationFormActivity.class)
                        .putExtra(NewConversationFormActivity.ARG_FORM_CODE, "NO-SUCH-FORM")).setup().get();
        TestBackend.await(form::isFinishing);
        assertEquals("That form could not be found", ShadowToast.getTextOfLatestToast());
        // An unknown form code triggers exactly one sync before the form gives up; it is not
        // retried.
        assertEquals(1, requests("GET", "/api/messaging/sync").size());
        // No form fragment is added when the form cannot be found.
        assertNull(formFragment(form));
    }

    @Test
    public void failedSyncsAreRetriedThreeTimesThenReported() throws Exception {
        // Every sync answers 500, so the form can never load.
        mBackend.route("GET", "/api/messaging/sync", call -> Reply.error(500, "down"));
        final NewConversationFormActivity form = Robolectric.buildActivity(NewConversationFormActivity.class,
                new Intent(mApp, NewConversationFormActivity.class)
                        .putExtra(NewConversationFormActivity.ARG_FORM_CODE, "DELAY")).setup().get();
        TestBackend.await(form::isFinishing);
        // A failed load shows a different message from the not-found case above.
        assertEquals("The form could not be loaded; try again later", ShadowToast.getTextOfLatestToast());
        // One sync and three retries (the JDK's HTTP client may repeat a GET on its own).
        assertTrue(requests("GET", "/api/messaging/sync").size() >= 4);
    }

    /** The conversation list once it shows the synced conversation. */
    private static ConversationListActivity listed() throws InterruptedException {
        final ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        // The cast gives the lambda a ListView so getCount can be called on the looked-up view.
        TestBackend.await(() -> ((ListView) list.findViewById(R.id.conversations_list)).getCount() == 1);
        return list;
    }

    /**
     * Matching calls keep the order the backend received them in, so get(0) is the first; the list
     * is empty when nothing matched.
     */
    private List<Received> requests(String method, String path) {
        return mBackend.received().stream().filter(r -> r.method().equals(method) && r.path().equals(path))
                .collect(Collectors.toList());
    }

    private static FormFragment formFragment(NewConversationFormActivity activity) {
        // Null until the activity has added the form fragment under this tag.
        return (FormFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_FORM_FRAGMENT");
    }

    /**
     * Depth-first walk: a view of the wanted type is collected without searching inside it, other
     * ViewGroups are searched child by child, and any other view adds nothing.
     */
    private static <T extends View> List<T> inputs(View root, Class<T> type) {
        final List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(inputs(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static String text(View row, int id) {
        // The row must hold a TextView with this id, or the cast or the lookup fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the intent from the shadow's queue, so each call sees the next
        // activity started from that screen.
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the started intent, so the new activity receives the same extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
