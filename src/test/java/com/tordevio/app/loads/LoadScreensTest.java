/*
 * Robolectric tests of the screens opened from a tapped load row: the detail with its stops, the
 * trip planner with its map, and the load-work layout's binding in two configurations. setUp
 * starts the fake backend, signs in and runs a LoadManager sync, waiting until loads are stored,
 * so each screen finds its load by id. Each screen is built from opened(), with the load id and
 * the active-loads flag as extras.
 */
package com.tordevio.app.loads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.here.sdk.core.GeoCoordinates;
import com.tordevio.app.Application;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.app.databinding.ActivityLoadWorkBinding;
import com.tordevio.app.databinding.ActivityLoadWorkBindingLargeImpl;
import com.tordevio.app.databinding.ActivityLoadWorkBindingNormalLandImpl;
import com.tordevio.backend.Backend;
import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.loads.LoadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadScreensTest {
    private Backend mBackend;
    private Application mApp;
    /**
     * Syncs the loads into the app before each test and reads one back for precondition checks.
     */
    private LoadManager mLoads;

    @Before
    public void setUp() throws Exception {
        mBackend = TestBackend.start();
        mApp = (Application) RuntimeEnvironment.getApplication();
        TestBackend.signIn(mBackend, mApp);
        mLoads = new LoadManager(mApp);
        // Polls until the sync has stored at least one load, since the screens read their load
        // from that store.
        mLoads.synchronize();
        TestBackend.await(() -> !mLoads.getLoads().isEmpty());
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    /** The intent that the loads list builds for a tapped row. */
    private static Intent opened(Class<?> screen, String loadId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("ARG_LOAD_ID", loadId).putExtra("active-loads", true);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Load L-24017's detail lists two stops, pickup then delivery. A stop's Map button starts the
     * stop map with its coordinates, name and type as extras.
     */
    @Test
    public void aLoadShowsItsStopsAndEachStopOpensOnTheMap() {
        final LoadDetailActivity screen = Robolectric.buildActivity(LoadDetailActivity.class,
                opened(LoadDetailActivity.class, "L-24017")).setup().get();
        final View detail = screen.findViewById(R.id.load_detail_container);
        assertEquals("Great Lakes Grocers", text(detail, R.id.customer_name));
        final ViewGroup stops = detail.findViewById(R.id.stops);
        assertEquals(2, stops.getChildCount());
        assertEquals("Midwest Cold Storage", text(stops.getChildAt(0), R.id.stop_name));
        assertEquals("Great Lakes Grocers DC", text(stops.getChildAt(1), R.id.stop_name));
        assertEquals("Delivery", text(stops.getChildAt(1), R.id.stop_type));
        // The location-update row is the app's own LocationUpdateView.
        assertTrue(detail.findViewById(R.id.location_update) instanceof LocationUpdateView);

        stops.getChildAt(1).findViewById(R.id.stop_map).performClick();
        final Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(StopMapActivity.class.getName(), map.getComponent().getClassName());
        // Coordinates are compared within 1e-9, so they must pass through the intent unrounded.
        assertEquals(39.7684, map.getDoubleExtra(StopMapActivity.LATITUDE_EXTRA, 0), 1e-9);
        assertEquals(-86.1581, map.getDoubleExtra(StopMapActivity.LONGITUDE_EXTRA, 0), 1e-9);
        assertEquals("Great Lakes Grocers DC", map.getStringExtra(StopMapActivity.LABEL_EXTRA));
        assertEquals("Delivery", map.getStringExtra(StopMapActivity.STOP_TYPE_LABEL));
    }

    @Test
    public void aTripPlanningLoadOpensOnTheMapWithTheIdentitysHereKey() {
        // Preconditions: the load has trip planning, and the signed-in identity gives the app HERE
        // credentials.
        final Load load = mLoads.getLoad("L-24031");
        assertTrue(load.isTripPlannerEnabled());
        assertTrue(mApp.hasHereCredentials());

        final TripPlannerActivity screen = Robolectric.buildActivity(TripPlannerActivity.class,
                opened(TripPlannerActivity.class, "L-24031")).setup().get();
        final View detail = screen.findViewById(R.id.load_detail_container);
        assertEquals("Buckeye Building Supply", text(detail, R.id.customer_name));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.stops)).getChildCount());

        // The map looks at the middle of the two stops.
        final GeoCoordinates target = ((com.here.sdk.mapview.MapView) screen.findViewById(R.id.map_view))
                .getCamera().getState().targetCoordinates;
        // The camera target is the midpoint of the two stops: latitude (40.4167 + 39.9612) / 2 =
        // 40.18895 and longitude (-86.8753 - 82.9988) / 2 = -84.93705.
        assertEquals((40.4167 + 39.9612) / 2, target.latitude, 1e-9);
        assertEquals((-86.8753 - 82.9988) / 2, target.longitude, 1e-9);

        // Scrolled to its end, the list keeps its last row, with the stop's Map button, clear of the round button.
        final ScrollView list = (ScrollView) ((ViewGroup) detail).getChildAt(0);
        list.fullScroll(View.FOCUS_DOWN);
        // Idling applies the scroll before any position is measured.
        shadowOf(Looper.getMainLooper()).idle();
        final Rect lastRow = new Rect();
        final Rect toggle = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen, so the last
        // row must be at least partly visible.
        assertTrue(((ViewGroup) detail.findViewById(R.id.stops)).getChildAt(1).getGlobalVisibleRect(lastRow));
        screen.findViewById(R.id.animation_button).getGlobalVisibleRect(toggle);
        // On failure the message prints both rectangles.
        assertFalse(lastRow + " under " + toggle, Rect.intersects(lastRow, toggle));

        final View details = screen.findViewById(R.id.details_layer);
        // The round button toggles the details layer: one tap hides it entirely, and a second
        // shows it again.
        screen.findViewById(R.id.animation_button).performClick();
        assertEquals(View.GONE, details.getVisibility());
        screen.findViewById(R.id.animation_button).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
    }

    private LayoutInflater themed() {
        return LayoutInflater.from(new ContextThemeWrapper(mApp, R.style.AppTheme));
    }

    @Test
    public void theLoadWorkLayoutBindsInEachConfiguration() {
        // A leading + adds landscape to the current qualifiers, which selects the normal-land
        // layout variant.
        RuntimeEnvironment.setQualifiers("+land");
        final ActivityLoadWorkBinding land = ActivityLoadWorkBinding.inflate(themed());
        // The generated binding class shows which layout variant was inflated.
        assertSame(ActivityLoadWorkBindingNormalLandImpl.class, land.getClass());
        // The map view reached through the included map section is the same object that the lookup
        // by id finds.
        assertSame(land.mapSection.mapView, land.getRoot().findViewById(R.id.map_view));
        // Without a leading +, "large" replaces the qualifiers, including the landscape set above.
        RuntimeEnvironment.setQualifiers("large");
        final ActivityLoadWorkBinding large = ActivityLoadWorkBinding.inflate(themed());
        assertSame(ActivityLoadWorkBindingLargeImpl.class, large.getClass());
        assertSame(large.loadDetailContainer, large.getRoot().findViewById(R.id.load_detail_container));
        assertSame(large.mapSection.mapView, large.getRoot().findViewById(R.id.map_view));
    }
}
