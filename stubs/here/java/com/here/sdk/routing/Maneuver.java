/*
 * Stand-in for the HERE SDK's Maneuver (the SDK can't be had here): one instruction of a route,
 * with the road it leaves and the road it enters.
 */
package com.here.sdk.routing;

import com.here.sdk.core.LocalizedTexts;

public final class Maneuver {
    private final RoadTexts mRoadTexts;
    private final RoadType mRoadType;
    private final RoadTexts mNextRoadTexts;
    private final RoadType mNextRoadType;
    private final LocalizedTexts mExitSignTexts;
    private final String mCountryCode;

    public Maneuver(RoadTexts roadTexts, RoadType roadType, RoadTexts nextRoadTexts,
            RoadType nextRoadType, LocalizedTexts exitSignTexts, String countryCode) {
        mRoadTexts = roadTexts;
        mRoadType = roadType;
        mNextRoadTexts = nextRoadTexts;
        mNextRoadType = nextRoadType;
        mExitSignTexts = exitSignTexts;
        mCountryCode = countryCode;
    }

    public RoadTexts getRoadTexts() {
        return mRoadTexts;
    }

    public RoadType getRoadType() {
        return mRoadType;
    }

    public RoadTexts getNextRoadTexts() {
        return mNextRoadTexts;
    }

    public RoadType getNextRoadType() {
        return mNextRoadType;
    }

    public LocalizedTexts getExitSignTexts() {
        return mExitSignTexts;
    }

    /** ISO 3166-1 alpha-3 code of the country of the maneuver. */
    public String getCountryCode() {
        return mCountryCode;
    }
}
