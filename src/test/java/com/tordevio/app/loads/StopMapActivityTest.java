/*
 * Tests the stop map screen without the map service. Reflection hands the camera and icon
 * factories proxy delegates, and mapReady answers the map fragment's waiting callbacks with a
 * GoogleMap built over another proxy. Every proxy records into this test's fields, so assertions
 * read those lists after the activity drives the map. The single test checks the stop and nearby
 * POI markers, the POI and icon requests to the backend, and the map-type menu. It then checks
 * that one marker's icon changes as the camera zooms out and back in.
 */
package com.tordevio.app.loads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.backend.Backend;
import com.tordevio.backend.Received;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The map service can't run here, so the map fragment keeps the activity's OnMapReadyCallback
 * waiting; the test answers it with a GoogleMap whose delegates (map, markers, camera and icon
 * factories) answer every call and keep what they are given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class StopMapActivityTest {

    /**
     * MarkerOptions in the order addMarker received them; in this test index 0 is the stop and the
     * rest are POIs.
     */
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    /**
     * Each value passed to setMapType, in call order.
     */
    private final List<Object> mMapTypes = new ArrayList<>();
    /** The marker delegates in the order added, the icon each was last given, and what made each icon. */
    private final List<Object> mMarkerDelegates = new ArrayList<>();
    private final Map<Object, Object> mIcons = new HashMap<>();
    /**
     * Icon descriptor delegate mapped to how it was made: "pin " plus the hue for a float
     * argument, or "bitmap".
     */
    private final Map<Object, Object> mIconMade = new HashMap<>();
    /**
     * The listener the activity passed to setOnCameraChangeListener; zoom() calls it.
     */
    private Object mCameraListener;
    private Backend mBackend;

    /** A delegate of the given interface: calls are kept as told, answers are empty or delegates. */
    private Object delegate(Class<?> type) {
        // Records calls by method name first, then builds the answer from the return type, so one
        // handler serves the map, marker, camera and icon delegates.
        final InvocationHandler handler = (proxy, method, args) -> {
            if (method.getName().equals("addMarker")) {
                mMarkers.add((MarkerOptions) args[0]);
            } else if (method.getName().equals("setMapType")) {
                mMapTypes.add(args[0]);
            } else if (method.getName().equals("setOnCameraChangeListener")) {
                mCameraListener = args[0];
            } else if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "delegate";
            } else if (args != null && args.length == 1 && mIconMade.containsKey(args[0])) {
                mIcons.put(proxy, mIconMade.get(args[0]));
            }
            // Interface return types get a new delegate, so an addMarker call returns a working
            // marker. Primitives other than void get their default from a one-element array, for
            // example 0 for int or false for boolean. Anything else gets null.
            final Class<?> answer = method.getReturnType();
            final Object made = answer.isInterface() ? delegate(answer)
                    : answer.isPrimitive() && answer != void.class ? Array.get(Array.newInstance(answer, 1), 0) : null;
            // The delegate returned for addMarker is kept in order, so mMarkerDelegates.get(i)
            // belongs to mMarkers.get(i).
            if (method.getName().equals("addMarker")) {
                mMarkerDelegates.add(made);
            } else if (args != null && args.length == 1 && (args[0] instanceof Float || args[0] instanceof Bitmap)) {
                mIconMade.put(made, args[0] instanceof Float ? "pin " + args[0] : "bitmap");
            }
            return made;
        };
        // A dynamic proxy of the one interface, created in that interface's class loader.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /** Gives a factory class a delegate through its one static setter. */
    private void initialize(Class<?> factory) throws Exception {
        // getMethods lists public methods, inherited ones included; each static one taking a
        // single interface is called with a new delegate.
        for (Method m : factory.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1
                    && m.getParameterTypes()[0].isInterface()) {
                m.invoke(null, delegate(m.getParameterTypes()[0]));
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        mBackend = TestBackend.start();
        TestBackend.signIn(mBackend, RuntimeEnvironment.getApplication());
        // Done before any screen is built, so factory calls made while it runs are answered by
        // delegates.
        initialize(CameraUpdateFactory.class);
        initialize(BitmapDescriptorFactory.class);
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    /** Answers the callbacks waiting in the map fragment's lifecycle helper with a map. */
    private void mapReady(StopMapActivity screen) throws Exception {
        // The map's delegate is a proxy, so marker, map-type and camera-listener calls land in
        // this test's fields.
        final GoogleMap map = new GoogleMap((IGoogleMapDelegate) delegate(IGoogleMapDelegate.class));
        final MapFragment fragment = (MapFragment) screen.getFragmentManager().findFragmentById(R.id.map);
        // Fields are matched by type, not name: a field of DeferredLifecycleHelper type in
        // MapFragment, then the List fields inside that helper.
        for (Field helper : MapFragment.class.getDeclaredFields()) {
            if (DeferredLifecycleHelper.class.isAssignableFrom(helper.getType())) {
                helper.setAccessible(true);
                for (Field waiting : helper.getType().getDeclaredFields()) {
                    if (waiting.getType() == List.class) {
                        waiting.setAccessible(true);
                        // helper.get(fragment) is this fragment's helper instance; each element of
                        // its list is cast to OnMapReadyCallback and given the map.
                        for (Object callback : (List<?>) waiting.get(helper.get(fragment))) {
                            ((OnMapReadyCallback) callback).onMapReady(map);
                        }
                    }
                }
            }
        }
    }

    /** Moves the map's camera to the zoom, as the driver's pinch does. */
    private void zoom(float zoom) throws Exception {
        // Finds the listener's public method taking one CameraPosition and calls it with a
        // position at the pickup's coordinates and the given zoom.
        for (Method m : mCameraListener.getClass().getMethods()) {
            if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == CameraPosition.class) {
                // The listener's class need not be public, and reflection cannot call even a
                // public method through a non-public class from this package without this.
                m.setAccessible(true);
                m.invoke(mCameraListener, CameraPosition.fromLatLngZoom(new LatLng(41.525, -88.0817), zoom));
            }
        }
    }

    /**
     * Paths of recorded requests that start with the prefix, in arrival order.
     */
    private List<String> paths(String prefix) {
        return mBackend.received().stream().map(Received::path).filter(p -> p.startsWith(prefix))
                .collect(Collectors.toList());
    }

    @Test
    public void theStopShowsWithThePoisNearItOnce() throws Exception {
        // The extras that the load detail puts for the pickup of load L-24017.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), StopMapActivity.class)
                .putExtra(StopMapActivity.LATITUDE_EXTRA, 41.525)
                .putExtra(StopMapActivity.LONGITUDE_EXTRA, -88.0817)
                .putExtra(StopMapActivity.LABEL_EXTRA, "Midwest Cold Storage")
                .putExtra(StopMapActivity.STOP_TYPE_LABEL, "Pickup");
        final StopMapActivity screen = Robolectric.buildActivity(StopMapActivity.class, intent).setup().get();
        // The title joins the stop-type extra with "Map".
        assertEquals("Pickup Map", screen.getTitle().toString());
        mapReady(screen);

        // Waits until all four markers, the stop plus three POIs, and both icon fetches have
        // landed.
        TestBackend.await(() -> mMarkers.size() == 4 && paths("/api/poi_icons/").size() == 2);
        assertEquals("Midwest Cold Storage", mMarkers.get(0).getTitle());
        assertEquals(41.525, mMarkers.get(0).getPosition().latitude, 1e-9);
        assertEquals("Channahon Road Truck Plaza", mMarkers.get(1).getTitle());
        assertEquals("1700 Channahon Rd, Joliet, IL, 60436", mMarkers.get(1).getSnippet());
        assertEquals("I-80 Minooka Weigh Station", mMarkers.get(2).getTitle());
        assertEquals("Des Plaines River Rest Area", mMarkers.get(3).getTitle());
        assertEquals("Channahon, IL", mMarkers.get(3).getSnippet());
        // Icons for this screen's density (xhdpi), asked for the two POIs that name one.
        assertEquals("[/api/poi_icons/fuel@2x.png, /api/poi_icons/scale@2x.png]",
                paths("/api/poi_icons/").stream().sorted().collect(Collectors.toList()).toString());
        final Received search = mBackend.received().stream()
                .filter(r -> r.path().equals("/api/pois")).findFirst().get();
        // The POI search is centred on the stop, with a radius of 50000.0 in the query.
        assertEquals("lat=41.525&lng=-88.0817&radius=50000.0", search.query());
        // The search carries the signed-in driver's token.
        assertEquals("Token token=tok-driver1", search.header("Authorization"));

        // The driver's answer to the location request fetches nothing again.
        final ShadowActivity shadow = shadowOf(screen);
        // Answers the screen's last permission request with a denial, using that request's own
        // code and permissions.
        screen.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                shadow.getLastRequestedPermission().requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // The half-second sleep and an await that passes at once give any fetch started by the
        // denial time to reach the backend before the count.
        Thread.sleep(500);
        TestBackend.await(() -> true);
        // Still one POI search and four markers, so the denial started no second fetch and added
        // no duplicates.
        assertEquals(1, paths("/api/pois").size());
        assertEquals(4, mMarkers.size());

        shadow.clickMenuItem(R.id.menu_action_map_type);
        // Map types set so far, in order: normal, then hybrid after the menu item.
        assertEquals(List.of(GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_HYBRID), mMapTypes);

        // Out to the dots and back in: the rest area, which names no icon, gets its blue pin again.
        zoom(8);
        // mMarkerDelegates.get(3) belongs to the rest area, the fourth marker; zoomed out to 8,
        // its icon is a bitmap.
        assertEquals("bitmap", mIcons.get(mMarkerDelegates.get(3)));
        zoom(13);
        // Back at zoom 13 its icon is again a default pin, recorded as "pin " plus the azure hue.
        assertEquals("pin " + BitmapDescriptorFactory.HUE_AZURE, mIcons.get(mMarkerDelegates.get(3)));
    }
}
