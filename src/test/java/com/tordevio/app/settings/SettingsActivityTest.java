/*
 * Robolectric tests of the settings screen, run against a fresh backend whose messaging sync
 * returns only the forms. The helpers row and input find the screen's fields by label. Tests
 * change local and custom settings and follow them to the preferences, the stored identity and the
 * backend. refuseChange covers changes the backend refuses: these are kept and sent with a later
 * verify. Other tests open the two links and log out, with and without a HOS session to end first.
 * setUp sets mBackend, mApp and mPrefs, which the helpers share.
 */
package com.tordevio.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.geotab.hos.HOSProvider;
import com.google.gson.JsonObject;
import com.tordevio.app.Application;
import com.tordevio.app.Config;
import com.tordevio.app.Prefs;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.app.drivewyze.DriveManagerService;
import com.tordevio.app.geotab.HOSActivity;
import com.tordevio.app.loads.LoadListActivity;
import com.tordevio.app.login.LoginActivity;
import com.tordevio.backend.Backend;
import com.tordevio.backend.Reply;
import com.tordevio.backend.SettingsRoutes;
import com.tordevio.sdk.auth.AuthManager;
import com.tordevio.sdk.auth.event.RequestVerifyEvent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Backend mBackend;
    private Application mApp;
    private SharedPreferences mPrefs;

    @Before
    public void setUp() throws Exception {
        mBackend = TestBackend.start();
        // The messaging sync answers with the forms alone.
        mBackend.route("GET", "/api/messaging/sync", call -> {
            final JsonObject reply = new JsonObject();
            reply.add("forms", mBackend.collection("forms"));
            return Reply.ok(reply);
        });
        mApp = (Application) RuntimeEnvironment.getApplication();
        // The default shared preferences, where the tests read local settings and check for saved
        // failed changes.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);
        TestBackend.signIn(mBackend, mApp);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    /** Opens the screen and waits for the form: the local settings, then the custom settings. */
    private SettingsActivity open() throws Exception {
        return open("Home terminal");
    }

    private SettingsActivity open(String label) throws Exception {
        final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The form is built in two parts, and the default label belongs to the later part, so its
        // input appearing means the whole form is there.
        TestBackend.await(() -> input(activity, label) != null);
        return activity;
    }

    /** The form's text with this label, or the input after it (a check box is its own input). */
    private static View row(SettingsActivity activity, String label, boolean input) {
        // An empty container means the form is not built yet; returning null lets open keep
        // waiting.
        final ViewGroup scroll = activity.findViewById(R.id.settings_container);
        if (scroll.getChildCount() == 0) {
            return null;
        }
        // The form is the first child of the scroll view's first child. Its direct children come
        // in pairs, a title text followed by that row's input.
        final ViewGroup form = (ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            final View view = form.getChildAt(i);
            if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
                // A CheckBox is a TextView that carries its own label, so it is returned itself;
                // for any other row, child i + 1 is the input.
                return input && !(view instanceof CheckBox) ? form.getChildAt(i + 1) : view;
            }
        }
        return null;
    }

    private static View input(SettingsActivity activity, String label) {
        return row(activity, label, true);
    }

    private static String status(SettingsActivity activity) {
        return ((TextView) activity.findViewById(R.id.update_time)).getText().toString();
    }

    private long verifyCalls() {
        // Counts requests to /api/sessions/verify, the call that the failure tests refuse and
        // count.
        return mBackend.received().stream().filter(r -> r.path().equals("/api/sessions/verify")).count();
    }

    /** The sample driver's identity as the backend stand-in keeps it. */
    private JsonObject identity() {
        // The first driver in the drivers collection; its identity holds the custom values that
        // the screen edits.
        return mBackend.collection("drivers").get(0).getAsJsonObject().getAsJsonObject("identity");
    }

    private JsonObject storedCustom() {
        synchronized (mBackend.data()) {
            // deepCopy is taken while holding the lock, so the test reads a snapshot rather than
            // an object the backend may change while it is being read.
            return identity().getAsJsonObject("custom").deepCopy();
        }
    }

    @Test
    public void changedLocalSettingIsStoredAndNotSent() throws Exception {
        // Without a custom form code, the screen is waited on by a local label and the update
        // status stays hidden.
        identity().remove("customSettingsFormCode");
        TestBackend.signIn(mBackend, mApp);
        final SettingsActivity activity = open("Temperature unit");
        final Spinner unit = (Spinner) input(activity, "Temperature unit");
        final View privacy = row(activity, "Privacy policy", false);
        final ViewGroup form = (ViewGroup) unit.getParent();
        assertTrue(form.indexOfChild(unit) < form.indexOfChild(privacy));
        assertEquals(View.GONE, activity.findViewById(R.id.update_container).getVisibility());
        // For example, if position 0 is selected, the other choice is F, and 1 - 0 = 1 flips the
        // spinner to it.
        final String other = unit.getSelectedItemPosition() == 0 ? "F" : "C";

        unit.setSelection(1 - unit.getSelectedItemPosition());

        TestBackend.await(() -> other.equals(mPrefs.getString("pref_key_temp_unit", null)));
        // A local change makes no verify call.
        assertEquals(0, verifyCalls());
    }

    @Test
    public void changedCustomSettingReachesTheBackendAndTheStatusShowsTheTime() throws Exception {
        final SettingsActivity activity = open();

        input(activity, "Text me when a load changes").performClick();

        // The status reads updating right after the click, before the backend answers.
        assertEquals(mApp.getString(R.string.updating), status(activity));
        // The check box started checked, so the click turns LOAD-TEXTS off in the backend, while
        // the untouched HOME-TERMINAL stays JOLIET.
        TestBackend.await(() -> !storedCustom().get("LOAD-TEXTS").getAsBoolean());
        TestBackend.await(() -> AuthManager.getLastSynced(mApp, new Config()) != null);
        // The expected text formats lastSynced with the screen's own DATE_FORMAT, so the test does
        // not depend on the pattern.
        final String time = new SimpleDateFormat(SettingsActivity.DATE_FORMAT)
                .format(AuthManager.getLastSynced(mApp, new Config()));
        assertEquals(mApp.getString(R.string.updated_at, time), status(activity));
        assertEquals("JOLIET", storedCustom().get("HOME-TERMINAL").getAsString());
        assertFalse(Prefs.getIdentity(mApp).getCustom().get("LOAD-TEXTS").getAsBoolean());
        // After a successful update, no failed change is left saved.
        assertFalse(mPrefs.contains(SettingsActivity.PREF_SAVED_SETTINGS));
    }

    @Test
    public void verifyRequestBringsTheOfficesChangeToTheOpenScreen() throws Exception {
        final SettingsActivity activity = open();
        synchronized (mBackend.data()) {
            // The change is made only in the backend. The RequestVerifyEvent then has to bring it
            // into the stored identity and onto the open screen.
            identity().getAsJsonObject("custom").addProperty("HOME-TERMINAL", "TOLEDO");
        }

        EventBus.getDefault().post(new RequestVerifyEvent());

        TestBackend.await(() -> "Toledo, OH".equals(((Spinner) input(activity, "Home terminal")).getSelectedItem()));
        assertEquals("TOLEDO", Prefs.getIdentity(mApp).getCustom().get("HOME-TERMINAL").getAsString());
    }

    /** A change of a custom setting that the backend refuses, on a screen that is then closed. */
    private void refuseChange() throws Exception {
        refuseChange(activity -> input(activity, "Text me when a load changes").performClick());
    }

    private void refuseChange(Consumer<SettingsActivity> change) throws Exception {
        // Verify answers 503 until SettingsRoutes.register restores the normal routes at the end
        // of this method.
        mBackend.route("POST", "/api/sessions/verify", call -> Reply.error(503, "down"));
        final ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        TestBackend.await(() -> input(first.get(), "Home terminal") != null);
        // Counted once the screen is ready, so the await below sees the verify that this change
        // causes.
        final long calls = verifyCalls();
        change.accept(first.get());
        TestBackend.await(() -> verifyCalls() > calls);
        TestBackend.await(() -> mApp.getString(R.string.update_failed).equals(status(first.get())));
        // The screen goes through pause, stop and destroy, so the failed change has to outlive it.
        first.pause().stop().destroy();
        SettingsRoutes.register(mBackend);
    }

    @Test
    public void failedUpdateKeepsTheChangeForTheNextVisit() throws Exception {
        refuseChange();

        final SettingsActivity again = open();

        // The reopened screen still reports the failure and shows the unsent unchecked state,
        // while the backend keeps the old value, true.
        assertEquals(mApp.getString(R.string.update_failed), status(again));
        assertFalse(((CheckBox) input(again, "Text me when a load changes")).isChecked());
        assertTrue(storedCustom().get("LOAD-TEXTS").getAsBoolean());
    }

    @Test
    public void failedUpdatesAreSentWithTheNextVerifyFromTheLoadsScreen() throws Exception {
        refuseChange();
        // A second refused change sets Home terminal to position 2, which the backend later stores
        // as TOLEDO.
        refuseChange(activity -> ((Spinner) input(activity, "Home terminal")).setSelection(2));

        // Opening the loads screen is enough to send both saved changes with its verify.
        Robolectric.buildActivity(LoadListActivity.class).setup();

        TestBackend.await(() -> AuthManager.getLastSynced(mApp, new Config()) != null);
        assertFalse(storedCustom().get("LOAD-TEXTS").getAsBoolean());
        assertEquals("TOLEDO", storedCustom().get("HOME-TERMINAL").getAsString());
        final String time = new SimpleDateFormat(SettingsActivity.DATE_FORMAT)
                .format(AuthManager.getLastSynced(mApp, new Config()));
        assertEquals(mApp.getString(R.string.updated_at, time), status(open()));
    }

    private Intent click(SettingsActivity activity, String link) {
        // Clicks the first URLSpan in the row's text; Robolectric records the activity it starts
        // on the application.
        final TextView text = (TextView) row(activity, link, false);
        ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].onClick(text);
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void linksOpenThePrivacyPolicyAndTheSoftwareNotices() throws Exception {
        final SettingsActivity activity = open();

        assertEquals("https://tordevio.example/privacy", click(activity, "Privacy policy").getDataString());
        final Intent notices = click(activity, "Software notices");
        assertEquals("tordevio-software://tordevio-driver-android", notices.getDataString());
        // resolveActivity confirms that the custom scheme maps to SoftwareNoticesActivity.
        assertEquals(SoftwareNoticesActivity.class.getName(),
                mApp.getPackageManager().resolveActivity(notices, 0).activityInfo.name);
    }

    private static void tapLogout(SettingsActivity activity) throws Exception {
        TestBackend.await(() -> activity.mLogoutMenuItem != null);
        // The logout control is the item's action view, so the test dispatches a real down and up
        // touch pair, 100 ms apart.
        final View button = activity.mLogoutMenuItem.getActionView().findViewById(R.id.buttonLogout);
        final long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private void assertSignedOutToSignIn() {
        // Signed out means three things: no identity is left, the login screen is started and the
        // drive manager service is stopped.
        assertFalse(Prefs.hasIdentity(mApp));
        final Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DriveManagerService.class.getName(),
                shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToSignIn() throws Exception {
        tapLogout(open());

        TestBackend.await(() -> !Prefs.hasIdentity(mApp));
        assertSignedOutToSignIn();
    }

    @Test
    public void logoutDropsTheFailedUpdateForTheNextDriver() throws Exception {
        // A refused change is saved, then the driver logs out. After signing in again, the check
        // box shows the backend's value true, so the saved change was dropped.
        refuseChange();
        tapLogout(open());
        TestBackend.await(() -> !Prefs.hasIdentity(mApp));

        TestBackend.signIn(mBackend, mApp);

        assertTrue(((CheckBox) input(open(), "Text me when a load changes")).isChecked());
    }

    private int hosClocks() {
        // try-with-resources closes the cursor after its rows are counted.
        try (Cursor clocks = mApp.getContentResolver().query(Uri.parse("content://com.geotab.hos/clocks"), null, null, null, null)) {
            return clocks.getCount();
        }
    }

    @Test
    public void logoutForHosDriverEndsTheHosSessionFirst() throws Exception {
        // With this identity flag set, logout goes through the HOS screen first.
        identity().addProperty("logoutGeotab", true);
        TestBackend.signIn(mBackend, mApp);
        // Registers the HOS content provider, whose sample session has 3 clocks.
        Robolectric.setupContentProvider(HOSProvider.class, "com.geotab.hos");
        assertEquals(3, hosClocks());

        tapLogout(open());
        final Intent hos = shadowOf(mApp).getNextStartedActivity();
        assertEquals(HOSActivity.class.getName(), hos.getComponent().getClassName());
        // The identity is still present at this point: sign-out waits for the HOS screen.
        assertTrue(Prefs.hasIdentity(mApp));
        Robolectric.buildActivity(HOSActivity.class, hos).setup();

        // Once the HOS screen is set up its clocks are gone, and the sign-out then completes.
        assertEquals(0, hosClocks());
        TestBackend.await(() -> !Prefs.hasIdentity(mApp));
        assertSignedOutToSignIn();
    }
}
