/*
 * Stand-in for the HERE SDK's search Place (the SDK can't be had here): a found place with its
 * address and position.
 */
package com.here.sdk.search;

import com.here.sdk.core.GeoCoordinates;

public final class Place {
    private final Address mAddress;
    private final GeoCoordinates mGeoCoordinates;

    public Place(Address address, GeoCoordinates geoCoordinates) {
        mAddress = address;
        mGeoCoordinates = geoCoordinates;
    }

    public Address getAddress() {
        return mAddress;
    }

    public GeoCoordinates getGeoCoordinates() {
        return mGeoCoordinates;
    }
}
