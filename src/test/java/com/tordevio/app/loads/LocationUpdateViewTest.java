/*
 * Robolectric tests of the location-update view for load L-24031, which fills a plain activity
 * signed in to the fake backend. With the tracking permissions granted, tapping send posts the
 * last known GPS position for the load. Without them, it shows a no-permission status and asks for
 * those permissions, sending nothing.
 */
package com.tordevio.app.loads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.app.tracking.TrackingManager;
import com.tordevio.backend.Backend;
import com.tordevio.backend.Received;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdateViewTest {
    private Backend mBackend;
    private Activity mActivity;
    private LocationUpdateView mView;

    @Before
    public void setUp() throws Exception {
        mBackend = TestBackend.start();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        TestBackend.signIn(mBackend, mActivity.getApplication());
        // The load id is set before the view is attached; it sets the path the update is posted
        // to.
        mView = new LocationUpdateView(mActivity);
        mView.setLoadId("L-24031");
        mActivity.setContentView(mView);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void sendsTheLocationForItsLoad() throws Exception {
        // The permissions and a last known GPS location must both be in place before the tap.
        shadowOf(mActivity.getApplication()).grantPermissions(TrackingManager.PERMISSIONS);
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.4);
        location.setLongitude(-86.9);
        shadowOf(mActivity.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        mView.findViewById(R.id.button_send_location).performClick();
        // Sending is asynchronous; the status changing to the sent text marks its end.
        TestBackend.await(() -> status().equals(mActivity.getString(R.string.location_update_sent)));
        // The update must be the first request the backend records after its start.
        final Received update = mBackend.received().get(0);
        assertEquals("/api/loads/L-24031/location_updates", update.path());
        // Coordinates arrive as form fields in decimal string form.
        assertEquals("40.4", update.form().get("latitude"));
        assertEquals("-86.9", update.form().get("longitude"));
    }

    @Test
    public void asksForThePermissionInstead() {
        mView.findViewById(R.id.button_send_location).performClick();
        assertEquals(mActivity.getString(R.string.location_update_no_permission), status());
        assertArrayEquals(TrackingManager.PERMISSIONS,
                shadowOf(mActivity).getLastRequestedPermission().requestedPermissions);
        // Nothing reaches the backend while the permission is missing.
        assertEquals(0, mBackend.received().size());
    }

    private String status() {
        return ((TextView) mView.findViewById(R.id.label_location_update)).getText().toString();
    }
}
