/*
 * Robolectric tests of the rescan-request screens, run against a Backend that is started and
 * signed into afresh for each test. One test goes from a load's list of requests into a request's
 * detail. It checks what the detail shows, cancels a decline and then completes one, and reads the
 * stored status back from the backend. Another test rebuilds the detail screen and then posts a
 * sync-ended event. The third marks a request completed in the backend and opens the detail with
 * the completed-rescan extra. The tests share only mBackend, and each one builds its own
 * activities.
 */
package com.tordevio.app.rescanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.app.documents.DocumentListActivity;
import com.tordevio.backend.Backend;
import com.tordevio.sdk.scanning.RescanManager;
import com.tordevio.sdk.scanning.event.SynchronizeEndedEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RescanRequestTest {
    /**
     * Started in setUp and stopped in tearDown, so each test works on its own backend data, which
     * it reads back through find and Backend.text.
     */
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before signIn can talk to it, so these two steps keep this
        // order.
        mBackend = TestBackend.start();
        TestBackend.signIn(mBackend, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods even when a test fails, so the backend started for a test is
        // stopped either way.
        mBackend.stop();
    }

    /**
     * Names request RR-501 of load L-24017, the same request the first test reaches by clicking
     * the list.
     */
    private static Intent detailIntent() {
        return new Intent().putExtra(RescanRequestDetailActivity.ARG_RESCAN_REQUEST_ID, "RR-501")
                .putExtra(RescanRequestDetailActivity.ARG_LOAD_ID, "L-24017");
    }

    @Test
    public void listOpensTheDetailAndTheDriverDeclines() throws Exception {
        // The list is filtered to load L-24017; the await below expects exactly one row for that
        // load.
        final RescanRequestListActivity list = Robolectric.buildActivity(RescanRequestListActivity.class,
                new Intent().putExtra(RescanRequestListActivity.ARG_LOAD_ID, "L-24017")).setup().get();
        final ListView rows = list.findViewById(android.R.id.list);
        TestBackend.await(() -> rows.getAdapter().getCount() == 1);
        // Robolectric only records the intent the click starts, so the intent is read back and the
        // detail activity is built from it by hand.
        shadowOf(rows).performItemClick(0);
        final Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("RR-501", next.getStringExtra(RescanRequestDetailActivity.ARG_RESCAN_REQUEST_ID));

        final RescanRequestDetailActivity detail = Robolectric.buildActivity(RescanRequestDetailActivity.class, next)
                .setup().get();
        // The notes view exists only once the request has loaded, so the test uses its presence as
        // the sign that the detail is ready.
        TestBackend.await(() -> detail.findViewById(R.id.notes) != null);
        assertEquals("Rescan: load #24017", detail.getTitle().toString());
        assertEquals("The signature on page 2 is cut off.", ((TextView) detail.findViewById(R.id.notes)).getText().toString());
        assertEquals("1 page", ((TextView) detail.findViewById(R.id.page_count)).getText().toString());
        // The page asked for again shows its thumbnail.
        final ImageView thumbnail = ((ListView) detail.findViewById(android.R.id.list)).getChildAt(0)
                .findViewById(R.id.page_thumbnail);
        // Each pass advances the main looper by 100 ms of fake time, so the delayed image response
        // is delivered before the drawable is checked again.
        TestBackend.await(() -> {
            // The image loader hands its responses out 100 ms after they come.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return thumbnail.getDrawable() != null;
        });

        // The decline button opens a dialog of reasons. The test keeps it in reasons and checks
        // that same object again after the second decline click.
        detail.findViewById(R.id.button_decline).performClick();
        final AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back closes the reasons, and both buttons work again.
        reasons.cancel();
        TestBackend.await(() -> true);
        assertTrue(detail.findViewById(R.id.button_rescan).isEnabled());
        detail.findViewById(R.id.button_decline).performClick();
        TestBackend.await(() -> true);
        // With no reason picked yet, the positive button is disabled. Picking item 1 selects the
        // reason whose id the backend later stores as not-available.
        assertTrue(!reasons.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        shadowOf(reasons.getListView()).performItemClick(1);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the decline finishes the screen; the await polls isFinishing until it does.
        TestBackend.await(detail::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Both the new status and the id of the chosen reason reach the stored request.
        assertEquals("DECLINED", Backend.text(mBackend.find("rescan_requests", "RR-501"), "status"));
        assertEquals("not-available", Backend.text(mBackend.find("rescan_requests", "RR-501"), "declineReasonId"));
    }

    @Test
    public void afterRotationTheScreenStillKnowsItsRequest() throws Exception {
        final ActivityController<RescanRequestDetailActivity> detail =
                Robolectric.buildActivity(RescanRequestDetailActivity.class, detailIntent()).setup();
        TestBackend.await(() -> detail.get().findViewById(R.id.notes) != null);
        // recreate runs the destroy-and-create cycle that a rotation causes, so the event posted
        // next is handled by the new instance.
        detail.recreate();
        // A later rescan sync (from any screen) shows the same request again, not "not found".
        EventBus.getDefault().post(new SynchronizeEndedEvent());
        assertEquals("Rescan: load #24017", detail.get().getTitle().toString());
    }

    @Test
    public void completedRescanDropsTheRequestAndShowsTheDocuments() throws Exception {
        // The test uses a manager of its own so that getRequest can be checked both before and
        // after the detail screen handles the completion.
        final RescanManager manager = new RescanManager(RuntimeEnvironment.getApplication());
        manager.synchronize();
        TestBackend.await(() -> manager.getRequest("RR-501") != null);
        // The rescanned pages were uploaded: the backend closed the request.
        synchronized (mBackend.data()) {
            mBackend.find("rescan_requests", "RR-501").addProperty("status", "COMPLETED");
        }

        // Nothing is awaited after setup, so dropping the request, starting the document list with
        // the scan-flow flag and finishing must all happen while the activity is being set up.
        final RescanRequestDetailActivity detail = Robolectric.buildActivity(RescanRequestDetailActivity.class,
                new Intent().putExtra(RescanRequestDetailActivity.ARG_COMPLETED_RESCAN_ID, "RR-501")).setup().get();

        assertNull(manager.getRequest("RR-501"));
        final Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DocumentListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ARG_FROM_SCAN_FLOW", false));
        assertTrue(detail.isFinishing());
    }
}
