/*
 * Robolectric tests of the loads list against a fake backend that setUp starts and tearDown stops
 * for every test. They cover the first launch without an identity, which goes to login and back,
 * then the list's rows and where each row leads. They also cover events reaching the activity with
 * or without fragments, a restore after process death, and the error row after a failed sync. List
 * contents arrive asynchronously, so the tests poll with TestBackend.await until the adapter
 * exists and has the expected count.
 */
package com.tordevio.app.loads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tordevio.app.Prefs;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.app.loads.event.UpdateLoadsEvent;
import com.tordevio.app.login.LoginActivity;
import com.tordevio.backend.Backend;
import com.tordevio.sdk.auth.Authentication;
import com.tordevio.sdk.auth.event.DriveAxleAuthSucceededEvent;
import com.tordevio.sdk.loads.event.SynchronizeEndedEvent;
import com.tordevio.sdk.loads.event.SynchronizeFailedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadListActivityTest {
    /**
     * Started fresh in each setUp, so the requests a test counts come only from that test.
     */
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = TestBackend.start();
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    /**
     * The list of the activity's fragment. Its adapter may be null before loads arrive, so every
     * wait checks for null before reading the count.
     */
    private static ListView listOf(LoadListActivity activity) {
        return activity.getFragment().getListView();
    }

    /**
     * Follows a driver from a launch without an identity, through a failed and a successful
     * sign-in, to the active list and then the history.
     */
    @Test
    public void driverSignsInAndSeesActiveLoadsThenHistory() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final LoadListActivity first = Robolectric.buildActivity(LoadListActivity.class).setup().get();
        // With no identity the list starts the login screen and finishes itself.
        final Intent toLogin = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The login screen is built from the exact intent the list started, so its extras are
        // kept.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("driver1");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.sign_in).performClick();
        // A wrong password shows the error view; that answer comes from the backend, hence the
        // poll.
        TestBackend.await(() -> login.findViewById(R.id.login_error).getVisibility() == View.VISIBLE);

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.sign_in).performClick();
        // A successful sign-in finishes the login screen, which then starts the list again.
        TestBackend.await(login::isFinishing);
        final Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(LoadListActivity.class.getName(), back.getComponent().getClassName());

        final LoadListActivity loads = Robolectric.buildActivity(LoadListActivity.class, back).setup().get();
        // Two active loads and the history link below the error header.
        TestBackend.await(() -> listOf(loads).getAdapter() != null && listOf(loads).getAdapter().getCount() == 4);
        // Position 0 is the error header, so position 1 is the first active load; no recycled view
        // is passed.
        final View firstRow = listOf(loads).getAdapter().getView(1, null, listOf(loads));
        assertEquals("Great Lakes Grocers", ((TextView) firstRow.findViewById(R.id.customer_name)).getText().toString());
        assertEquals("Joliet, IL", ((TextView) firstRow.findViewById(R.id.short_shipper)).getText().toString());
        // The rescan-request marker is visible on this load's row.
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.rescan_request).getVisibility());

        // The last row opens the history: the delivered load, without a history link.
        shadowOf(listOf(loads)).performItemClick(3);
        // The history link starts another LoadListActivity, whose intent makes it list past loads.
        final Intent history = shadowOf(loads).getNextStartedActivity();
        final LoadListActivity past = Robolectric.buildActivity(LoadListActivity.class, history).setup().get();
        // Two rows: the header and the one delivered load.
        TestBackend.await(() -> listOf(past).getAdapter() != null && listOf(past).getAdapter().getCount() == 2);
        assertEquals("History", past.getTitle().toString());
    }

    /**
     * A load without trip planning opens its detail. A trip-planning load opens the planner only
     * while the stored identity has a HERE key, and the detail otherwise.
     */
    @Test
    public void aLoadOpensItsDetailOrTheTripPlanner() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TestBackend.signIn(mBackend, app);
        final LoadListActivity loads = Robolectric.buildActivity(LoadListActivity.class).setup().get();
        TestBackend.await(() -> listOf(loads).getAdapter() != null && listOf(loads).getAdapter().getCount() == 4);

        // Row 1 is the first load after the header; the click also records it as the fragment's
        // selected load.
        shadowOf(listOf(loads)).performItemClick(1);
        Intent next = shadowOf(loads).getNextStartedActivity();
        assertEquals(LoadDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L-24017", next.getStringExtra("ARG_LOAD_ID"));
        assertEquals("L-24017", loads.getFragment().getSelectedLoadId());

        // L-24031 has trip planning: the driver's identity has a HERE key, so the planner opens.
        shadowOf(listOf(loads)).performItemClick(2);
        next = shadowOf(loads).getNextStartedActivity();
        assertEquals(TripPlannerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L-24031", next.getStringExtra("ARG_LOAD_ID"));

        // A driver whose identity has no HERE key gets the detail for the same row.
        final JsonObject identity = mBackend.collection("drivers").get(0).getAsJsonObject()
                .getAsJsonObject("identity").deepCopy();
        identity.remove("hereAccessKeyId");
        Prefs.setIdentity(app, new Gson().fromJson(identity, Authentication.class));
        // The same row is clicked without rebuilding the screen, so the destination is chosen at
        // click time from the current identity.
        shadowOf(listOf(loads)).performItemClick(2);
        assertEquals(LoadDetailActivity.class.getName(), shadowOf(loads).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Apart from the final check, the test passes as long as no event handler throws.
     */
    @Test
    public void syncAndSignInEventsNeedNoSelectedLoadNorFragments() throws Exception {
        // Without an identity no fragments are added; sign-in's event and a failed sync reach it.
        final LoadListActivity first = Robolectric.buildActivity(LoadListActivity.class).setup().get();
        first.onEvent(new DriveAxleAuthSucceededEvent());
        first.onEvent(new SynchronizeFailedEvent());

        // On a phone no load is selected when an update of the loads is asked for.
        TestBackend.signIn(mBackend, RuntimeEnvironment.getApplication());
        final LoadListActivity loads = Robolectric.buildActivity(LoadListActivity.class).setup().get();
        loads.onEvent(new UpdateLoadsEvent());
        loads.onEvent(new SynchronizeEndedEvent());
        loads.onEvent(new UpdateLoadsEvent());
        // A failed sync after a successful one still shows the error label.
        loads.onEvent(new SynchronizeFailedEvent());
        assertEquals(View.VISIBLE, loads.findViewById(R.id.label_error).getVisibility());
    }

    /**
     * Saves the state of a loaded list and destroys the activity. A new one restored from that
     * bundle must make a fresh /api/loads request and show the same four rows.
     */
    @Test
    public void aScreenRestoredAfterItsProcessDiedSyncsAgain() throws Exception {
        TestBackend.signIn(mBackend, RuntimeEnvironment.getApplication());
        final ActivityController<LoadListActivity> before = Robolectric.buildActivity(LoadListActivity.class).setup();
        TestBackend.await(() -> listOf(before.get()).getAdapter() != null && listOf(before.get()).getAdapter().getCount() == 4);
        final Bundle state = new Bundle();
        // The bundle is filled before the activity is taken down, as the system does before
        // killing the process.
        before.saveInstanceState(state).pause().stop().destroy();
        // Baseline count of load syncs. The restored screen must raise it, so four rows alone do
        // not pass.
        final int syncs = loadSyncs();

        final LoadListActivity after = Robolectric.buildActivity(LoadListActivity.class).setup(state).get();
        TestBackend.await(() -> loadSyncs() > syncs && listOf(after).getAdapter() != null
                && listOf(after).getAdapter().getCount() == 4);
    }

    /**
     * Counts recorded requests whose path is exactly /api/loads, so per-load paths such as
     * location updates are left out.
     */
    private int loadSyncs() {
        return (int) mBackend.received().stream().filter(r -> r.path().equals("/api/loads")).count();
    }

    @Test
    public void failedSyncShowsTheErrorRow() throws Exception {
        TestBackend.signIn(mBackend, RuntimeEnvironment.getApplication());
        // The backend stops after sign-in but before the screen starts, so the screen's first sync
        // fails.
        mBackend.stop();
        final LoadListActivity loads = Robolectric.buildActivity(LoadListActivity.class).setup().get();
        final TextView error = loads.findViewById(R.id.label_error);
        TestBackend.await(() -> error.getVisibility() == View.VISIBLE);
        // The label must mention "Never", since no sync has ever succeeded in this test.
        assertTrue(error.getText().toString().contains("Never"));
    }
}
