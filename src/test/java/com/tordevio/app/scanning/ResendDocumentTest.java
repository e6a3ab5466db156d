package com.tordevio.app.scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.backend.Backend;
import com.tordevio.sdk.messaging.event.RequestDeleteFavoriteEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sending a sent document again to a recipient picked in the resend form, and deleting a favorite. */
@RunWith(RobolectricTestRunner.class)
public class ResendDocumentTest {
    private static final String DOCUMENT = "5b0e2c1a-7d4f-4e8b-9a51-2f3c6d8e1b07";
    private static final String FAVORITE = "email:dispatch@greatlakesgrocers.example";

    private Backend mBackend;
    private ResendDocumentActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mBackend = TestBackend.start();
        TestBackend.signIn(mBackend, RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(ResendDocumentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResendDocumentActivity.class)
                        .putExtra(ResendDocumentActivity.ARG_DOCUMENT_UUID, DOCUMENT)
                        .putExtra(ResendDocumentActivity.ARG_FORM_CODE, "RESEND")).setup().get();
        TestBackend.await(() -> mActivity.mSendMenuItem != null && mActivity.mSendMenuItem.isEnabled());
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void documentIsSentAgainToThePickedRecipient() throws Exception {
        shadowOf(mActivity).clickMenuItem(R.id.action_send);
        TestBackend.await(mActivity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertEquals(mActivity.getString(R.string.document_resend_success), ShadowToast.getTextOfLatestToast());
        synchronized (mBackend.data()) {
            final JsonObject share = mBackend.collection("shares").get(0).getAsJsonObject();
            assertEquals(DOCUMENT, share.get("document").getAsString());
            assertEquals("ORD-88412", share.get("loadNumber").getAsString());
            assertEquals("[\"Bill of Lading\"]", share.get("docTypes").toString());
            assertEquals("email", share.get("recipientType").getAsString());
            assertEquals("dispatch@greatlakesgrocers.example", share.get("recipientValue").getAsString());
        }
    }

    @Test
    public void aFavoriteIsDeletedOnceAndThenReportedMissing() throws Exception {
        final String deleted = mActivity.getString(R.string.delete_favorite_success);
        EventBus.getDefault().post(new RequestDeleteFavoriteEvent(FAVORITE));
        TestBackend.await(() -> deleted.equals(ShadowToast.getTextOfLatestToast()));
        synchronized (mBackend.data()) {
            assertEquals(0, mBackend.collection("favorites").size());
        }

        EventBus.getDefault().post(new RequestDeleteFavoriteEvent(FAVORITE));
        final String failed = mActivity.getString(R.string.delete_favorite_failure);
        TestBackend.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mActivity.mProgress.isShowing());
    }
}
