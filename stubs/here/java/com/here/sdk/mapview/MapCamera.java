/*
 * Stand-in for the HERE SDK's MapCamera (the SDK can't be had here): the camera of a map view,
 * which keeps the point it looks at.
 */
package com.here.sdk.mapview;

import com.here.sdk.core.GeoCoordinates;

public final class MapCamera {

    /** What the camera shows now. */
    public static final class State {
        public final GeoCoordinates targetCoordinates;

        State(GeoCoordinates targetCoordinates) {
            this.targetCoordinates = targetCoordinates;
        }
    }

    private GeoCoordinates mTarget = new GeoCoordinates(0, 0);

    MapCamera() {
    }

    public void lookAt(GeoCoordinates target) {
        mTarget = target;
    }

    public State getState() {
        return new State(mTarget);
    }
}
