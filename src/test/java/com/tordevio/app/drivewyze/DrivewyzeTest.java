/*
 * Tests the weigh-station bypass screen DrivewyzeActivity and its DriveManagerService. The screen
 * asks the system to start the service; runStartedService takes that recorded start intent and
 * delivers it to one ServiceController, then tests read the screen's status text, the first posted
 * notification, saved dashboard alerts and Application.isDriverServiceRunning. Location permission
 * and the GPS provider are set through Robolectric shadows before or after the screen is built, to
 * steer whether and how it starts the service. tearDown destroys the service and the screen before
 * stopping the backend.
 */
package com.tordevio.app.drivewyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tordevio.app.Application;
import com.tordevio.app.Prefs;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.backend.Backend;
import com.tordevio.sdk.auth.Authentication;
import com.tordevio.sdk.util.DashboardItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrivewyzeTest {
    /**
     * The status text when the bypass is off; the saved alert card carries the same text.
     */
    private static final String NOT_RUNNING = "Weigh station bypass is not running.";

    private Backend mBackend;
    private Application mApp;
    private ActivityController<DrivewyzeActivity> mScreen;
    private ServiceController<DriveManagerService> mService;

    @Before
    public void setUp() throws Exception {
        mBackend = TestBackend.start();
        mApp = (Application) RuntimeEnvironment.getApplication();
        TestBackend.signIn(mBackend, mApp);
        // Granted by default; tests that need a refusal deny it again before building the screen.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Null checks because some tests never build a service or screen, and one test destroys
        // its service itself.
        if (mService != null) mService.destroy();
        if (mScreen != null) mScreen.destroy();
        mBackend.stop();
    }

    /** Hands the start that the screen asked for to the service, as the system would. */
    private void runStartedService() {
        // getNextStartedService removes the intent it returns, so each call handles one start.
        final Intent start = shadowOf(mApp).getNextStartedService();
        assertEquals(DriveManagerService.class.getName(), start.getComponent().getClassName());
        // The controller is reused, so a second start reaches the running service instance, as it
        // would on a device.
        if (mService == null) {
            mService = Robolectric.buildService(DriveManagerService.class, start).create();
        }
        mService.withIntent(start).startCommand(0, 1);
        // Runs the work the service posted to the main looper before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String status() {
        return ((TextView) mScreen.get().findViewById(R.id.drivewyze_status)).getText().toString();
    }

    private Notification notification() {
        final List<Notification> all = shadowOf(mApp.getSystemService(NotificationManager.class)).getAllNotifications();
        // Null when nothing was posted; otherwise the first notification.
        return all.isEmpty() ? null : all.get(0);
    }

    @Test
    public void startWithBypassIdentityRunsAndRefreshesTheDashboard() throws Exception {
        // With GPS off the SDK raises an error of its own type: the service saves the alert.
        final LocationManager locations = mApp.getSystemService(LocationManager.class);
        // GPS is turned off before the screen starts, so the first service start fails.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        mScreen = Robolectric.buildActivity(DrivewyzeActivity.class).setup();
        runStartedService();
        assertEquals(NOT_RUNNING, status());
        assertNull(notification());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        mScreen.get().findViewById(R.id.drivewyze_start).performClick();
        runStartedService();
        assertEquals("Bypass is on. Tap for the bypass dashboard.",
                notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The service has started but is not yet counted as running until a location reaches it.
        assertFalse(mApp.isDriverServiceRunning());

        // The first GPS fix reaches the SDK through the service: the bypass is ready.
        final Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.04);
        fix.setLongitude(-86.46);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mApp.isDriverServiceRunning());
        // A successful start also leaves no saved dashboard alert.
        assertFalse(Prefs.hasDashboardAlerts(mApp));
        assertEquals("Weigh station bypass is running.", status());

        // The notification's Cancel stops the service.
        notification().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DriveManagerService.class.getName(),
                shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records the stop, so the test destroys the service itself and clears
        // the field so tearDown does not destroy it twice.
        mService.destroy();
        mService = null;
        assertEquals(NOT_RUNNING, status());
    }

    @Test
    public void sdkErrorSavesAnAlertCard() {
        final Authentication identity = Prefs.getIdentity(mApp);
        // Clearing the bypass credential token makes the SDK start fail.
        identity.getBypass().credentialToken = null;
        Prefs.setIdentity(mApp, identity);

        mScreen = Robolectric.buildActivity(DrivewyzeActivity.class).setup();
        runStartedService();

        final List<DashboardItem> alerts = Prefs.getDashboardAlerts(mApp);
        assertEquals(1, alerts.size());
        assertEquals("Alert", alerts.get(0).getHeader());
        assertEquals(NOT_RUNNING, alerts.get(0).getProperties().get("text").getAsString());
        assertEquals(NOT_RUNNING, status());
        assertNull(notification());
        assertFalse(mApp.isDriverServiceRunning());
    }

    @Test
    public void replayReplacesAnEmptyTrackFileAndMakesTheBypassReady() throws Exception {
        // An empty master.gpx in the files dir; the replay must replace it with the track's
        // content.
        final File track = new File(mApp.getFilesDir(), "master.gpx");
        assertTrue(track.createNewFile());
        shadowOf(mApp).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mScreen = Robolectric.buildActivity(DrivewyzeActivity.class).setup();
        // With location denied, building the screen must not start the service.
        assertNull(shadowOf(mApp).getNextStartedService());

        mScreen.get().<CheckBox>findViewById(R.id.drivewyze_replay).setChecked(true);
        mScreen.get().findViewById(R.id.drivewyze_start).performClick();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission result is delivered by hand, because Robolectric does not call it after a
        // permission request.
        mScreen.get().onRequestPermissionsResult(DrivewyzeHelper.RC_REQUEST_DRIVEWYZE_PERMISSIONS,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        runStartedService();
        // Two seconds of looper time let the replay's delayed work send positions to the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(track.length() > 0);
        assertTrue(mApp.isDriverServiceRunning());
        assertEquals("Weigh station bypass is running.", status());
        assertEquals("Bypass is on, replaying the test track.",
                notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void failedTrackExtractionLeavesNoFileAndTheNextOneCopiesIt() {
        // An empty AssetManager gives the extraction no asset to copy, so it must fail.
        final Context noAssets = new ContextWrapper(mApp) {
            @Override
            public AssetManager getAssets() {
                return new AssetManager();
            }
        };
        // The extraction returns a path even when it fails, but leaves no file there; a later call
        // with the real assets writes to that same path.
        final File track = new File(new ExtractAndroidAsset().extractGpxFile(noAssets));
        assertFalse(track.exists());
        assertEquals(track.getPath(), new ExtractAndroidAsset().extractGpxFile(mApp));
        assertTrue(track.length() > 0);
    }

    @Test
    public void refusedLocationKeepsTheBypassOffUntilStartIsTapped() {
        shadowOf(mApp).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mScreen = Robolectric.buildActivity(DrivewyzeActivity.class).setup();
        // The refusal is recorded by the screen, then the screen is destroyed.
        mScreen.get().onRequestPermissionsResult(DrivewyzeHelper.RC_REQUEST_DRIVEWYZE_PERMISSIONS,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        mScreen.destroy();

        // Granted later in the system settings: the recorded refusal still keeps the screen from starting it.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mScreen = Robolectric.buildActivity(DrivewyzeActivity.class).setup();
        assertNull(shadowOf(mApp).getNextStartedService());
        // Instead of starting, the screen tells the driver to tap Start to allow location.
        assertEquals("Weigh station bypass needs your location. Tap Start to allow it.", status());
    }
}
