/*
 * Each test signs in to a fresh backend and opens the resend screen for a sample document with the
 * RESEND form. Setup waits until the screen's send item is enabled. The first test sends the
 * document, then checks the recorded share and that a new messaging sync followed. The second test
 * confirms a long-press deletion on the recipient spinner. It then checks the favorite is gone
 * from the backend, from this screen and from a screen opened afresh.
 */
package com.tordevio.app.scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sending a sent document again to a recipient picked in the resend form, and deleting a favorite. */
@RunWith(RobolectricTestRunner.class)
public class ResendDocumentTest {
    /**
     * The document id and the favorite key as held in the sample backend data; the part of
     * FAVORITE after the colon is the recipient value that the share records.
     */
    private static final String DOCUMENT = "5b0e2c1a-7d4f-4e8b-9a51-2f3c6d8e1b07";
    private static final String FAVORITE = "email:dispatch@greatlakesgrocers.example";

    private Backend mBackend;
    private ResendDocumentActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mBackend = TestBackend.start();
        TestBackend.signIn(mBackend, RuntimeEnvironment.getApplication());
        mActivity = open(DOCUMENT);
    }

    private static ResendDocumentActivity open(String document) throws Exception {
        final ResendDocumentActivity activity = Robolectric.buildActivity(ResendDocumentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResendDocumentActivity.class)
                        .putExtra(ResendDocumentActivity.ARG_DOCUMENT_UUID, document)
                        .putExtra(ResendDocumentActivity.ARG_FORM_CODE, "RESEND")).setup().get();
        // mSendMenuItem stays null until the menu is built, so the null check has to come before
        // isEnabled is called.
        TestBackend.await(() -> activity.mSendMenuItem != null && activity.mSendMenuItem.isEnabled());
        return activity;
    }

    /** The form's recipient choices: after the field's title, its spinner. */
    private static Spinner recipients(ResendDocumentActivity activity) {
        // Walks the form fragment's views: child 0 is the recipient field, and inside it child 1
        // is the spinner that follows the title. A change to the form's layout breaks this lookup.
        return (Spinner) ((ViewGroup) ((ViewGroup) activity.getSupportFragmentManager()
                .findFragmentByTag(ResendDocumentActivity.TAG_FORM_FRAGMENT).getView()).getChildAt(0)).getChildAt(1);
    }

    /**
     * Counts the requests received so far whose path ends with /messaging/sync; the tests compare
     * a count taken before an action with one taken after it.
     */
    private long syncs() {
        return mBackend.received().stream().filter(r -> r.path().endsWith("/messaging/sync")).count();
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void documentIsSentAgainToThePickedRecipient() throws Exception {
        // Taken before the send, so the later await looks for a sync made after the send rather
        // than any sync made while the screen opened.
        final long syncs = syncs();
        shadowOf(mActivity).clickMenuItem(R.id.action_send);
        TestBackend.await(mActivity::isFinishing);
        // The recipient is a favorite now: the form's choices are synced anew.
        TestBackend.await(() -> syncs() > syncs);

        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertEquals(mActivity.getString(R.string.document_resend_success), ShadowToast.getTextOfLatestToast());
        // get(0) expects the send to have created the first share in the collection, and the share
        // is read while holding the data() lock.
        synchronized (mBackend.data()) {
            final JsonObject share = mBackend.collection("shares").get(0).getAsJsonObject();
            assertEquals(DOCUMENT, share.get("document").getAsString());
            assertEquals("ORD-88412", share.get("loadNumber").getAsString());
            // docTypes is stored as a JSON array, so its text form is compared.
            assertEquals("[\"Bill of Lading\"]", share.get("docTypes").toString());
            assertEquals("email", share.get("recipientType").getAsString());
            assertEquals("dispatch@greatlakesgrocers.example", share.get("recipientValue").getAsString());
        }
    }

    @Test
    public void aLongPressDeletesAFavoriteChoice() throws Exception {
        // The driver's favorite comes first among the choices.
        assertEquals("dispatch@greatlakesgrocers.example", recipients(mActivity).getSelectedItem());
        // The long press asks for confirmation, and the positive button confirms the deletion.
        recipients(mActivity).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final String deleted = mActivity.getString(R.string.delete_favorite_success);
        TestBackend.await(() -> deleted.equals(ShadowToast.getTextOfLatestToast()));
        synchronized (mBackend.data()) {
            assertNull(mBackend.find("favorites", FAVORITE));
        }
        // One choice is left after the deletion. This holds on this screen once it refreshes, and
        // on a screen opened for another document, D-9001.
        TestBackend.await(() -> recipients(mActivity).getCount() == 1);
        assertEquals(1, recipients(open("D-9001")).getCount());
    }
}
