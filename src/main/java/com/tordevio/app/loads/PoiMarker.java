package com.tordevio.app.loads;

import com.google.android.gms.maps.model.Marker;
import com.tordevio.app.search.Poi;

/** A POI and the map marker that shows it. */
class PoiMarker {
    final Marker marker;
    final Poi poi;

    PoiMarker(Marker marker, Poi poi) {
        this.marker = marker;
        this.poi = poi;
    }
}
