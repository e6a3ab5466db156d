/*
 * Stand-in for the HERE SDK's GeoBox (the SDK can't be had here): a box given by two corners.
 */
package com.here.sdk.core;

public final class GeoBox {
    public GeoCoordinates southWestCorner;
    public GeoCoordinates northEastCorner;

    public GeoBox(GeoCoordinates southWestCorner, GeoCoordinates northEastCorner) {
        this.southWestCorner = southWestCorner;
        this.northEastCorner = northEastCorner;
    }
}
