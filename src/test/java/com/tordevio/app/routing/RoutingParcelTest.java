/*
 * Writes two routing values to an android.os.Parcel and reads them back through each type's
 * CREATOR, including a nested list of polygons and a Boolean that can be null.
 */
package com.tordevio.app.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RoutingParcelTest {

    /**
     * Rewinding to position 0 lets createFromParcel read from the start; without the rewind it
     * would begin reading at the end of the written data.
     */
    private static Parcel written(android.os.Parcelable value) {
        final Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void difficultManeuverSurvivesAParcel() {
        final BannedPolygon polygon = new BannedPolygon("p1",
                Arrays.asList(new LatLng(45.0, -93.0), new LatLng(45.5, -93.5)));
        final DifficultManeuver maneuver = new DifficultManeuver("m1", "UTURN", "Tight turn",
                new LatLng(44.9, -93.2), Collections.singletonList(polygon), "https://example.test/sv");

        final DifficultManeuver copy = DifficultManeuver.CREATOR.createFromParcel(written(maneuver));

        assertEquals("Tight turn", copy.getDescription());
        assertEquals(-93.2, copy.getPosition().getLong(), 0.0);
        // Index 1 of the first polygon's points is the second LatLng, (45.5, -93.5), so this check
        // proves the nested list keeps its order.
        assertEquals(45.5, copy.getBannedPolygons().get(0).getPolygon().get(1).getLat(), 0.0);
        assertEquals("https://example.test/sv", copy.getStreetViewUrl());
    }

    @Test
    public void tripPolicyResultKeepsATriStateViolation() {
        // The third argument is null here and true in the next result, so both the unknown state
        // and the set state have to survive the parcel.
        final TripPolicyResult unknown = new TripPolicyResult("t1", "HAZ", null, "Hazmat", "text", null, "d");
        final TripPolicyResult violated = new TripPolicyResult("t2", "HAZ", true, "Hazmat", "text", null, "d");

        assertNull(TripPolicyResult.CREATOR.createFromParcel(written(unknown)).getViolation());
        final TripPolicyResult copy = TripPolicyResult.CREATOR.createFromParcel(written(violated));
        assertEquals(Boolean.TRUE, copy.getViolation());
        assertEquals("d", copy.getDisclaimer());
    }
}
