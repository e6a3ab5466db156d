/*
 * Checks NavigationUtil's static helpers, one group per test: distance, duration and speed
 * formatting, stop titles, bounding boxes and longitude offsets, trimming a route shape by
 * distance, maneuver icons and older action names, road names built from HERE maneuvers, and stops
 * built from search POIs. No backend is involved; the Robolectric runner only supplies the
 * application Context for resource lookups. The texts helper builds the HERE LocalizedTexts used
 * as road name fixtures.
 */
package com.tordevio.app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.google.gson.Gson;
import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LocalizedText;
import com.here.sdk.core.LocalizedTexts;
import com.here.sdk.routing.Maneuver;
import com.here.sdk.routing.ManeuverAction;
import com.here.sdk.routing.RoadTexts;
import com.here.sdk.routing.RoadType;
import com.tordevio.app.R;
import com.tordevio.app.search.Poi;
import com.tordevio.sdk.loads.Stop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NavigationUtilTest {

    /**
     * Wraps each value in one English LocalizedText; with no values it gives an empty collection,
     * which stands for a road with no name, number or direction.
     */
    private static LocalizedTexts texts(String... values) {
        final LocalizedTexts texts = new LocalizedTexts();
        for (String value : values) {
            texts.items.add(new LocalizedText(value, Locale.ENGLISH));
        }
        return texts;
    }

    @Test
    public void formatsDistancesDurationsAndSpeeds() {
        // 100 m is about 328.08 ft, so it is shown whole in feet.
        assertEquals("328 ft", NavigationUtil.formatDistance(100L));
        // 5000 m is about 3.107 mi, shown with one decimal.
        assertEquals("3.1 mi", NavigationUtil.formatDistance(5000L));
        // 20000 m is about 12.43 mi, shown without a decimal; this goes through the double
        // overload.
        assertEquals("12 mi", NavigationUtil.formatDistance(20000.0));
        // 3725 s is 1 h 2 min 5 s; the seconds are dropped.
        assertEquals("1 hr, 2 min", NavigationUtil.formatDuration(3725));
        // 7500 s is 2 h 5 min, and the plural "hrs" is used.
        assertEquals("2 hrs, 5 min", NavigationUtil.formatDuration(7500));
        // Exactly one hour is written as minutes, not as "1 hr, 0 min".
        assertEquals("60 min", NavigationUtil.formatDuration(3600));
        // 10 m/s is about 22.37 mph, shown as a whole number with no unit.
        assertEquals("22", NavigationUtil.formatSpeed(10.0));
    }

    @Test
    public void titleIsTheNameOrTheAddressParts() {
        final Stop stop = new Stop();
        stop.setAddress("100 Main St");
        stop.setCity("Fargo");
        stop.setState("ND");
        stop.setPostalCode("58102");
        // The multi-line form puts city and state on a second line; neither form includes the
        // postal code.
        assertEquals("100 Main St\nFargo, ND", NavigationUtil.createTitle(stop, true));
        assertEquals("100 Main St, Fargo, ND", NavigationUtil.createTitle(stop, false));
        stop.setName("Acme Dock 4");
        // Once a name is set, it replaces the address parts.
        assertEquals("Acme Dock 4", NavigationUtil.createTitle(stop, false));
    }

    @Test
    public void geometryOfBoxesAndOffsets() {
        final GeoBox a = new GeoBox(new GeoCoordinates(44, -94), new GeoCoordinates(45, -93));
        final GeoBox b = new GeoBox(new GeoCoordinates(46, -97), new GeoCoordinates(47, -96));
        // The merged box spans latitudes 44 to 47 and longitudes -97 to -93, so its center is
        // 45.5, -95.
        final GeoCoordinates center = NavigationUtil.getCenterOfBoundingBox(NavigationUtil.merge(a, b));
        assertEquals(45.5, center.latitude, 1e-9);
        assertEquals(-95.0, center.longitude, 1e-9);

        // One degree of longitude is about 111.3 km at the equator and half of that at 60 degrees.
        assertEquals(11.0, NavigationUtil.offsetLongitude(new GeoCoordinates(0, 10), 111319.5), 1e-3);
        // At latitude 60 the cosine is 0.5, so the same distance moves two degrees, from 10 to 12.
        assertEquals(12.0, NavigationUtil.offsetLongitude(new GeoCoordinates(60, 10), 111319.5), 1e-3);
    }

    @Test
    public void shapeAfterDistanceKeepsTheEndOfTheShape() {
        // Points about 111 m apart along a meridian.
        final List<GeoCoordinates> shape = Arrays.asList(new GeoCoordinates(45.000, -93),
                new GeoCoordinates(45.001, -93), new GeoCoordinates(45.002, -93),
                new GeoCoordinates(45.003, -93));

        // 150 m falls between the second point (about 111 m in) and the third (about 222 m), so
        // the result starts at the third point.
        final List<GeoCoordinates> after = NavigationUtil.findShapeAfterDistance(150L, shape);
        assertEquals(Arrays.asList(shape.get(2), shape.get(3)), after);
        // 1000 m is past the end of a shape about 333 m long, which leaves nothing.
        assertTrue(NavigationUtil.findShapeAfterDistance(1000L, shape).isEmpty());
        assertTrue(NavigationUtil.findShapeAfterDistance(0L, Collections.emptyList()).isEmpty());
    }

    @Test
    public void maneuverIconsResolveToDrawables() {
        final Context context = RuntimeEnvironment.getApplication();
        // A plain left turn maps to the "quite left" drawable.
        final int left = NavigationUtil.getManeuverIconResourceId(context, ManeuverAction.LEFT_TURN);
        assertEquals(R.drawable.ic_maneuver_icon_quite_left, left);
        // Checks that the id resolves to a real drawable, not just that it matches.
        assertNotNull(context.getDrawable(left));
        final int roundabout = NavigationUtil.getManeuverIconResourceId(context,
                ManeuverAction.LEFT_ROUNDABOUT_EXIT3);
        assertEquals(R.drawable.ic_maneuver_icon_roundabout_3_lh, roundabout);
        assertNotNull(context.getDrawable(roundabout));
        // An action without an icon gives no icon.
        assertEquals(0, NavigationUtil.getManeuverIconResourceId(context,
                ManeuverAction.RIGHT_ROUNDABOUT_PASS));
        // A null action also gives 0 and does not throw.
        assertEquals(0, NavigationUtil.getManeuverIconResourceId(context, null));
    }

    @Test
    public void maneuversTranslateToTheOlderNames() {
        // Left and right roundabout passes both map to the single older name ROUNDABOUT.
        assertEquals("ROUNDABOUT", NavigationUtil.translateManeuverAction(ManeuverAction.LEFT_ROUNDABOUT_PASS));
        assertEquals("ROUNDABOUT", NavigationUtil.translateManeuverAction(ManeuverAction.RIGHT_ROUNDABOUT_PASS));
        assertEquals("LEAVE_HIGHWAY", NavigationUtil.translateManeuverAction(ManeuverAction.LEFT_EXIT));
        assertEquals("FERRY", NavigationUtil.translateManeuverAction(ManeuverAction.FERRY));
        // translateManeuverTurn is separate from translateManeuverAction and names the turn, such
        // as RETURN for a U-turn.
        assertEquals("RETURN", NavigationUtil.translateManeuverTurn(ManeuverAction.LEFT_U_TURN));
        assertEquals("NO_TURN", NavigationUtil.translateManeuverTurn(ManeuverAction.CONTINUE_ON));
    }

    @Test
    public void roadNamesPreferHighwayNumbersAndExitSigns() {
        final RoadTexts from = new RoadTexts(texts("Main Street"), texts(), texts());
        final RoadTexts interstate = new RoadTexts(texts("Veterans Highway"), texts("I-94"), texts());
        // The ramp goes from an urban road with only a name onto a highway that has a number, with
        // exit sign 42B.
        final Maneuver ramp = new Maneuver(from, RoadType.URBAN, interstate, RoadType.HIGHWAY,
                texts("42B"), "USA");
        // The next road's number is used instead of its name, and the exit sign comes first on its
        // own line.
        assertEquals("Exit 42B\nI-94", NavigationUtil.getRoadName(ramp));
        // The current road is the road the maneuver starts from, named by its only text.
        assertEquals("Main Street", NavigationUtil.getCurrentRoadName(ramp));

        final Maneuver offRamp = new Maneuver(interstate, RoadType.HIGHWAY, from, RoadType.URBAN,
                texts(), "USA");
        // Leaving the highway with no exit sign gives the next road's name.
        assertEquals("Main Street", NavigationUtil.getRoadName(offRamp));
        // On the highway the number I-94 is used in place of the name Veterans Highway.
        assertEquals("I-94", NavigationUtil.getCurrentRoadName(offRamp));

        final RoadTexts towards = new RoadTexts(texts(), texts(), texts("Fargo", "Moorhead"));
        // Here the starting road has only direction texts and there is no exit sign; the result
        // joins those texts with a space instead of naming the interstate.
        assertEquals("Fargo Moorhead", NavigationUtil.getRoadName(
                new Maneuver(towards, RoadType.URBAN, interstate, RoadType.HIGHWAY, texts(), "USA")));
    }

    @Test
    public void stopFromPoiAndLoadingMessages() {
        // Gson fills the POI from the same JSON keys the search data uses, including zip, lat and
        // lng.
        final Poi poi = new Gson().fromJson("{\"id\":\"77\",\"name\":\"Big Rig Plaza\","
                + "\"address\":\"1 Truck Way\",\"city\":\"Moorhead\",\"state\":\"MN\","
                + "\"zip\":\"56560\",\"lat\":46.87,\"lng\":-96.76}", Poi.class);
        final Stop stop = NavigationUtil.createStopFromPoi(poi);
        // The POI's name becomes the stop's title.
        assertEquals("Big Rig Plaza", NavigationUtil.createTitle(stop, false));
        assertEquals("56560", stop.getPostalCode());
        // lng becomes the longitude exactly, hence the zero tolerance.
        assertEquals(-96.76, NavigationUtil.getGeoCoordinate(stop).longitude, 0.0);

        final Context context = RuntimeEnvironment.getApplication();
        // Counts 3 and 12 select different loading strings from resources.
        assertEquals(context.getString(R.string.route_loading_message_2),
                NavigationUtil.getLoadingMessage(context.getResources(), 3, false));
        assertEquals(context.getString(R.string.route_loading_message_5),
                NavigationUtil.getLoadingMessage(context.getResources(), 12, false));
        // When the flag is true the message is empty whatever the count.
        assertEquals("", NavigationUtil.getLoadingMessage(context.getResources(), 4, true));
    }
}
