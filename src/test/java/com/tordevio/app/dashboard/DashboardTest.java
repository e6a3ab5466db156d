/*
 * Checks the dashboard screen against the sample data of a Backend started fresh for each test,
 * with the sample driver signed in. Each test builds DashboardActivity, then uses
 * TestBackend.await to run the main looper until the loaded cards show, and reads card text by
 * view id. State is changed through Prefs for saved alerts, or through the backend's data and
 * routes; posting RefreshDashboardEvent on the default EventBus then makes the open screen load
 * again. In setUp the backend must start before signIn, because signIn reads the driver's identity
 * from that backend and restarts the app.
 */
package com.tordevio.app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tordevio.app.Application;
import com.tordevio.app.Prefs;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.app.drivewyze.event.RefreshDashboardEvent;
import com.tordevio.app.payroll.PaycheckListActivity;
import com.tordevio.app.todo.TodoListActivity;
import com.tordevio.backend.Backend;
import com.tordevio.backend.Reply;
import com.tordevio.sdk.util.DashboardItem;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard from the drawer: a card per item of the stand-in and per saved alert. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The running app from Robolectric; Prefs calls and sign-in both write to it.
     */
    private Application mApp;
    private Backend mBackend;

    /**
     * TestBackend.start clears the bus and sets the backend URL property before signIn restarts
     * the app, so the restarted app sees the new address.
     */
    @Before
    public void setUp() throws Exception {
        mApp = (Application) RuntimeEnvironment.getApplication();
        mBackend = TestBackend.start();
        TestBackend.signIn(mBackend, mApp);
    }

    @After
    public void tearDown() {
        // Each test gets its own backend, so edits to its data or routes end with the test.
        mBackend.stop();
    }

    @Test
    public void showsTheSavedAlertAndTheCardsTheStandInSends() throws Exception {
        final DashboardItem alert = new DashboardItem();
        alert.setType(DashboardItem.Type.INFO);
        alert.setHeader("Alert");
        final JsonObject properties = new JsonObject();
        properties.add("text", new JsonPrimitive("Location permission is needed for bypass."));
        alert.setProperties(properties);
        // Saved before the activity is built, so the first load already includes the alert card.
        Prefs.setDashboardAlerts(mApp, List.of(alert));

        final DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waits only for the news card's title; the checks below assume the other cards have been
        // filled by the time it shows.
        TestBackend.await(() -> text(dashboard, R.id.news_item_title).equals("New fuel card provider"));
        assertEquals("Location permission is needed for bypass.", text(dashboard, R.id.info_text));
        assertEquals("View all news (2 unread)", text(dashboard, R.id.label_view_all));
        // The payroll figure is in the item_value view of the first child of payroll_container.
        final TextView payroll = (TextView) ((ViewGroup) dashboard.findViewById(R.id.payroll_container))
                .getChildAt(0).findViewById(R.id.item_value);
        assertEquals("$1,523.40", payroll.getText().toString());
        assertEquals("2 to-dos", text(dashboard, R.id.todo_count));
        assertEquals("Scan the BOL for load 1001", text(dashboard, R.id.todo_first));

        ((View) dashboard.findViewById(R.id.todo_count).getParent()).performClick();
        final Intent todo = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TodoListActivity.class.getName(), todo.getComponent().getClassName());
        final ListView todos = Robolectric.buildActivity(TodoListActivity.class, todo).setup().get()
                .findViewById(R.id.todo_list);
        assertEquals("Watch the winter driving video", todos.getItemAtPosition(1));

        Prefs.setDashboardAlerts(mApp, null);
        EventBus.getDefault().post(new RefreshDashboardEvent());
        // Clearing the alerts and posting the refresh must remove the alert card, so info_text is
        // expected to leave the layout.
        TestBackend.await(() -> dashboard.findViewById(R.id.info_text) == null);
    }

    @Test
    public void payrollCardOpensThePaycheckList() throws Exception {
        final DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The payroll card is only added once its data arrives, so the click waits for it.
        TestBackend.await(() -> dashboard.findViewById(R.id.payroll_layout) != null);
        dashboard.findViewById(R.id.payroll_layout).performClick();

        final Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PaycheckListActivity.class.getName(), intent.getComponent().getClassName());
        final PaycheckListActivity list = Robolectric.buildActivity(PaycheckListActivity.class, intent).setup().get();
        assertEquals("Payroll", list.getSupportActionBar().getTitle().toString());
        final ListView paychecks = list.findViewById(R.id.paycheck_list);
        // The rows come from a network call, so the wait covers both the adapter being set and
        // both rows being laid out.
        TestBackend.await(() -> paychecks.getAdapter() != null && paychecks.getChildCount() == 2);
        assertEquals("Pay period Jun 1 – Jun 7", text(paychecks.getChildAt(0), R.id.item_label));
        assertEquals("$1,387.15", text(paychecks.getChildAt(1), R.id.item_value));
        // Proves the rows came from the backend's /api/paychecks route, not from stored data.
        assertTrue(mBackend.received().stream().anyMatch(r -> r.path().equals("/api/paychecks")));
    }

    @Test
    public void truckCardShowsTheSyncedTruckAndItsChanges() throws Exception {
        final DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // textOrNull is used because the truck card may not be in the layout yet while waiting.
        TestBackend.await(() -> "Truck 2207".equals(textOrNull(dashboard, R.id.truck_name)));
        assertEquals("2021 sleeper tractor, 53' dry van", text(dashboard, R.id.truck_summary));
        assertEquals("Des Moines, IA yard", text(dashboard, R.id.truck_location));

        // The next sync overwrites the stored truck; the card shows the stored row again.
        synchronized (mBackend.data()) {
            // The edits are made under the same lock on mBackend.data() that the other tests take
            // before changing backend data.
            final JsonObject truck = mBackend.collection("trucks").get(0).getAsJsonObject();
            truck.addProperty("name", "Truck 2208");
            // With location removed, the card is expected to show an empty string rather than the
            // old location.
            truck.remove("location");
        }
        EventBus.getDefault().post(new RefreshDashboardEvent());
        // The && means the location is read only once the name matches, by which time the row has
        // been stored again.
        TestBackend.await(() -> "Truck 2208".equals(textOrNull(dashboard, R.id.truck_name))
                && text(dashboard, R.id.truck_location).isEmpty());
    }

    @Test
    public void truckCardTellsWhenTheFirstSyncFails() throws Exception {
        // The route is replaced before the screen is built, so the very first truck request gets a
        // 500 reply.
        mBackend.route("GET", "/api/truck", call -> Reply.error(500, "down"));
        final DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestBackend.await(() -> dashboard.getString(R.string.dashboard_truck_error)
                .equals(textOrNull(dashboard, R.id.truck_name)));
    }

    /**
     * Returns null when the view is not in the layout yet, where text would throw; meant for await
     * conditions.
     */
    private static String textOrNull(DashboardActivity a, int id) {
        final TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    private static String text(DashboardActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads a TextView inside a given view, such as a list row, instead of the whole activity.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
