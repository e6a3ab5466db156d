package com.tordevio.app.search.event;

import com.tordevio.app.search.Poi;

import java.util.List;

/** The points of interest that the backend gave for one search. */
public class PoiListReceivedEvent {
    private final List<Poi> mPoiList;

    public PoiListReceivedEvent(List<Poi> poiList) {
        mPoiList = poiList;
    }

    public List<Poi> getPoiList() {
        return mPoiList;
    }
}
