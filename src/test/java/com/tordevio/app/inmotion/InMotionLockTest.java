/*
 * Robolectric tests of the in-motion lock. Each test feeds the app a driving condition, then reads
 * the lock dialog fragment over an activity or asks the detector for its state. The condition
 * comes from a vehicle-status row in a content provider, the location permission and provider, an
 * HOS status, or simulated GPS fixes. The order is always the same: set up the inputs, build the
 * activity, then let lock() drain the main looper before finding the fragment by its tag, since
 * the lock appears only after posted work runs. Tests that need the fake backend start it
 * themselves and stop it at their end.
 */
package com.tordevio.app.inmotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrora.twenty20.receivers.ShellStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.tordevio.app.TestBackend;
import com.tordevio.app.loads.LoadListActivity;
import com.tordevio.backend.Backend;
import com.dorrora.twenty20.receivers.VehicleInfoProvider;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceInfo;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceManager;
import com.geotab.hos.HOSProvider;
import com.tordevio.app.Application;
import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.Config;
import com.tordevio.app.R;
import com.tordevio.app.tracking.TrackingManager;
import com.tordevio.sdk.messaging.ConversationManager;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class InMotionLockTest {

    /** A bare screen on the base motion activity. */
    public static class Screen extends InjectingActionBarMotionActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The base class's onCreate runs first; the dialog created below only receives the
            // injection, and its two singletons are copied into the screen's fields.
            super.onCreate(savedInstanceState);
            // The graph has no inject method for the base class: take its singletons as the lock does.
            final InMotionLockDialog graph = new InMotionLockDialog();
            ((Application) getApplication()).getAppComponent().inject(graph);
            mEventBus = graph.mEventBus;
            mInMotionDetector = graph.mInMotionDetector;
            // Gives the screen an empty content view, so what the tests read is the lock fragment
            // rather than any screen content.
            setContentView(new FrameLayout(this));
        }
    }

    /**
     * Set before each test; Robolectric gives every test a fresh application, so permissions and
     * preferences granted in one test do not carry into the next.
     */
    private Application mApp;

    @Before
    public void setUp() {
        mApp = (Application) RuntimeEnvironment.getApplication();
    }

    /**
     * Inserts one vehicle-status row. Every column in Columns.ALL is first set to 0 so none is
     * missing, then speed, the power-on bit and an in-motion threshold of 2000 are set. The tests
     * pass 20000, ten times that threshold, for a moving vehicle.
     */
    private void vehicleOnTablet(long speedMmPerSecond) {
        final ContentValues row = new ContentValues();
        for (String column : VehicleDeviceManager.Columns.ALL) {
            row.put(column, 0);
        }
        row.put(VehicleDeviceManager.Columns.COL_SPEED, speedMmPerSecond);
        row.put(VehicleDeviceManager.Columns.COL_POSITION_BITMASK, VehicleDeviceInfo.POWER_ON_MASK);
        row.put(VehicleDeviceManager.Columns.COL_IN_MOTION_SPEED_THRESHOLD, 2000);
        // setupContentProvider creates and registers the provider under that authority, so this
        // insert runs the real VehicleInfoProvider code.
        Robolectric.setupContentProvider(VehicleInfoProvider.class, "com.dorrora.twenty20.vehicle")
                .insert(VehicleDeviceManager.URI, row);
    }

    /**
     * Idles the main looper so pending fragment transactions and posted callbacks run, then
     * returns the fragment found by tag, or null when none is attached. Calling it again after a
     * change re-reads the current state.
     */
    private static InMotionLockDialog lock(ActivityController<? extends InjectingActionBarMotionActivity> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return (InMotionLockDialog) screen.get().getSupportFragmentManager()
                .findFragmentByTag(InMotionLockDialog.FRAGMENT_TAG);
    }

    /**
     * Reads a TextView inside the lock's view; the lock must be non-null and must have created its
     * view.
     */
    private static String text(InMotionLockDialog lock, int id) {
        return ((TextView) lock.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void movingVehicleLocksTheLoadsScreenAndStoppedOneUnlocksIt() throws Exception {
        final Backend backend = TestBackend.start();
        TestBackend.signIn(backend, mApp);
        vehicleOnTablet(20000);
        final ActivityController<LoadListActivity> screen = Robolectric.buildActivity(LoadListActivity.class).setup();

        final InMotionLockDialog lock = lock(screen);
        assertNotNull(lock);
        assertEquals(mApp.getString(R.string.inmotion_locked_text),
                text(lock, R.id.dialog_inmotion_text));
        // The fragment's own detector reference reports the plain LOCKED state, with no unknown
        // inputs.
        assertEquals(InMotionState.LOCKED, lock.mInMotionDetector.getState());

        ShellStandIn.setVehicleMoving(mApp, false);
        assertNull(lock(screen));
        backend.stop();
    }

    /**
     * Location permission is granted but there is no vehicle row and no fix yet, so the lock shows
     * the GPS-unknown text. Tapping its action button counts as consent.
     */
    @Test
    public void consentInAnUnknownStateDismissesTheLockAndIsStored() {
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        final InMotionLockDialog lock = lock(screen);
        assertEquals(mApp.getString(R.string.inmotion_gps_unknown_text),
                text(lock, R.id.dialog_inmotion_text));

        lock.getView().findViewById(R.id.dialog_inmotion_action).performClick();

        assertNull(lock(screen));
        // Consent is stored as the name of the state it was given in, under the detector's key in
        // the default shared preferences.
        assertEquals("LOCKED_GPS_UNKNOWN", PreferenceManager.getDefaultSharedPreferences(mApp)
                .getString(InMotionDetectorReferenceImpl.PREF_INMOTION_CONSENT, null));
        assertEquals(InMotionState.UNLOCKED, lock.mInMotionDetector.getState());
        // A pause and resume must not bring the lock back while the consent for that state is
        // stored.
        screen.pause().resume();
        assertNull(lock(screen));
    }

    /**
     * A driving status inserted into the HOS provider shows as three clocks in the lock's HOS
     * container, ordered drive, duty, cycle.
     */
    @Test
    public void lockShowsTheDriversHosClocks() {
        final ContentValues status = new ContentValues();
        status.put(HOSProvider.COL_STATUS, "D");
        // The status began at 1:59:30 ago, thirty seconds short of two hours, so the texts
        // asserted below pin what the lock shows for just under two hours of driving.
        status.put(HOSProvider.COL_TIME, System.currentTimeMillis() - 2 * 3600_000L + 30_000);
        // The HOS provider takes this insert with a null URI; it is registered under the authority
        // passed here.
        Robolectric.setupContentProvider(HOSProvider.class, "com.geotab.hos").insert(null, status);
        vehicleOnTablet(20000);

        // Neither backend nor sign-in is needed for the lock to appear over the bare Screen.
        final InMotionLockDialog lock = lock(Robolectric.buildActivity(Screen.class).setup());

        final ViewGroup clocks = lock.getView().findViewById(R.id.hos_container);
        assertEquals(3, clocks.getChildCount());
        assertEquals("Drive 9:00", ((TextView) clocks.getChildAt(0)).getText().toString());
        assertEquals("Duty 12:00", ((TextView) clocks.getChildAt(1)).getText().toString());
        assertEquals("Cycle 68:00", ((TextView) clocks.getChildAt(2)).getText().toString());
    }

    /** A GPS fix a minute after the last one, which the platform hands to LocationReceiver. */
    private void nextFix() {
        // Advancing Robolectric's clock first makes this fix newer than the last one, in both wall
        // time and elapsed realtime, since both are read after the advance.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow LocationManager hands the fix to the listeners registered for GPS.
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Follows a backend conversation change to speech. The first fix and a completed sync set the
     * baseline, then two transactions appear. After the next fix the locked loads screen offers a
     * snackbar, and its action speaks only the inbound transaction.
     */
    @Test
    public void newInboundMessageIsSpokenFromTheLockedLoadsScreenAtTheNextFix() throws Exception {
        final Backend backend = TestBackend.start();
        // The tracking permissions are granted before the screen starts, so location updates reach
        // the app.
        shadowOf(mApp).grantPermissions(TrackingManager.PERMISSIONS);
        TestBackend.signIn(backend, mApp);
        vehicleOnTablet(20000);
        final ActivityController<LoadListActivity> screen = Robolectric.buildActivity(LoadListActivity.class).setup();
        nextFix();
        // Waits for one completed conversation sync, so the transactions added below count as new.
        TestBackend.await(() -> ConversationManager.hasEverSynced(mApp, new Config()));

        // Edits the backend's stored data directly, adding an inbound and an outbound transaction
        // to the first conversation's txs array.
        final JsonArray txs = backend.collection("conversations").get(0).getAsJsonObject().getAsJsonArray("txs");
        txs.add(JsonParser.parseString("{\"id\": 3, \"uuid\": \"u3\", \"summary\": \"Gate code is 4471.\", \"outbound\": false}"));
        txs.add(JsonParser.parseString("{\"id\": 4, \"uuid\": \"u4\", \"summary\": \"Message: Thanks.\", \"outbound\": true}"));
        nextFix();
        // lock() idles the looper on each poll, so this wait also drives the work that creates the
        // snackbar.
        TestBackend.await(() -> lock(screen).mSnackbar != null);
        final InMotionLockDialog lock = lock(screen);
        assertEquals(mApp.getString(R.string.inmotion_tts_message),
                ((TextView) lock.mSnackbar.getView().findViewById(R.id.snackbar_text)).getText().toString());
        lock.mSnackbar.getView().findViewById(R.id.snackbar_action).performClick();

        // Only the inbound summary is spoken, word for word; the outbound transaction gives no
        // speech.
        assertEquals(List.of("Gate code is 4471."), shadowOf(lock.mTTS).getSpokenTextList());
        backend.stop();
    }

    /**
     * Drives a detector directly with no vehicle row, so only the permission, the provider state,
     * the dock flag and fixes decide its state, checked after each step.
     */
    @Test
    public void withoutTabletStatusTheLocationDecides() {
        final LocationManager locations = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        final InMotionDetector detector = new InMotionDetectorReferenceImpl(mApp);
        // A new detector without the location permission starts in LOCKED_GPS_DENIED.
        assertEquals(InMotionState.LOCKED_GPS_DENIED, detector.getState());

        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Permission and provider changes are picked up through refresh(); the fixes below reach
        // the detector through location updates instead.
        detector.refresh();
        assertEquals(InMotionState.LOCKED_GPS_OFF, detector.getState());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        detector.refresh();
        assertEquals(InMotionState.LOCKED_GPS_UNKNOWN, detector.getState());
        // Docking with no fix yet turns GPS_UNKNOWN into ALL_UNKNOWN.
        ShellStandIn.setDocked(mApp, true);
        detector.refresh();
        assertEquals(InMotionState.LOCKED_ALL_UNKNOWN, detector.getState());

        // While docked, a 1 m/s fix gives STATUS_UNKNOWN, a 20 m/s fix gives LOCKED, and a mock
        // fix at 20 gives MOCK_LOCATIONS. Once undocked, a 1 m/s fix unlocks.
        assertEquals(InMotionState.LOCKED_STATUS_UNKNOWN, fix(locations, detector, 1f, false));
        assertEquals(InMotionState.LOCKED, fix(locations, detector, 20f, false));
        assertEquals(InMotionState.LOCKED_MOCK_LOCATIONS, fix(locations, detector, 20f, true));
        ShellStandIn.setDocked(mApp, false);
        assertEquals(InMotionState.UNLOCKED, fix(locations, detector, 1f, false));
    }

    /**
     * Delivers one GPS fix with the given speed and mock flag, and returns the detector's state
     * once the looper has run its listeners.
     */
    private static InMotionState fix(LocationManager locations, InMotionDetector detector, float speed, boolean mock) {
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setSpeed(speed);
        location.setMock(mock);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Updates come at most once a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(locations).simulateLocation(location);
        // Runs the callbacks the fix posted, so getState sees their result.
        shadowOf(Looper.getMainLooper()).idle();
        return detector.getState();
    }
}
