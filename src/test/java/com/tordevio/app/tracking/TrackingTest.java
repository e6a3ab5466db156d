package com.tordevio.app.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.tordevio.app.TestBackend;
import com.tordevio.backend.Backend;
import com.tordevio.app.loads.LoadListActivity;
import com.tordevio.backend.Received;
import com.tordevio.sdk.loads.LoadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private Backend mBackend;
    private ShadowLocationManager mLocations;

    @Before
    public void setUp() throws Exception {
        mBackend = TestBackend.start();
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(TrackingManager.PERMISSIONS);
        // The shadow location manager lets the test push fixes with simulateLocation instead of
        // waiting for a real provider.
        mLocations = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        // With the permission granted, the driver signs in (the app starts) and stays on the loads list.
        TestBackend.signIn(mBackend, app);
        Robolectric.buildActivity(LoadListActivity.class).setup();
        final LoadManager loads = new LoadManager(app);
        // Updates are posted against the current load, so nothing can be sent until LoadManager
        // reports at least one load.
        TestBackend.await(() -> !loads.getLoads().isEmpty());
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void locationsSendTheCurrentLoadsLocationWhenDue() throws Exception {
        mLocations.simulateLocation(location(41.6, -87.9));
        // The first fix goes out as soon as it arrives; await polls until exactly one update has
        // been recorded.
        TestBackend.await(() -> updates().size() == 1);
        final Received update = updates().get(0);
        // The load id in the path shows the update is filed under the current load.
        assertEquals("/api/loads/L-24017/location_updates", update.path());
        assertEquals("41.6", update.form().get("latitude"));
        assertEquals("-87.9", update.form().get("longitude"));
        // The token comes from the signed-in driver's identity, so the update is sent with that
        // driver's credentials.
        assertEquals("Token token=tok-driver1", update.header("Authorization"));

        // Within the interval a location only re-checks; after it, the next one is sent.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        mLocations.simulateLocation(location(41.5, -87.7));
        // The clock is now 2 minutes plus SEND_INTERVAL past the first send, so the next fix is
        // due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(TrackingManager.SEND_INTERVAL));
        mLocations.simulateLocation(location(41.4, -87.5));
        TestBackend.await(() -> updates().size() == 2);
        assertEquals("41.4", updates().get(1).form().get("latitude"));
        // The read locks data() so it does not overlap other code that locks the same object.
        synchronized (mBackend.data()) {
            assertEquals(3, mBackend.collection("location_updates").size());
        }
    }

    /**
     * Builds a new list on each call, so an await that calls it sees every request received so
     * far.
     */
    private List<Received> updates() {
        return mBackend.received().stream()
                .filter(r -> r.path().endsWith("/location_updates")).collect(Collectors.toList());
    }

    static Location location(double latitude, double longitude) {
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both timestamps come from Robolectric's clocks, so a fix made after advanceBy carries
        // the advanced time.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
