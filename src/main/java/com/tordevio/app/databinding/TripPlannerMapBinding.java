package com.tordevio.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.here.sdk.mapview.MapView;

/**
 * Typed view holder for the trip_planner_map layout, the map section that the load-work layout
 * includes.
 */
public abstract class TripPlannerMapBinding extends ViewDataBinding {
  public final MapView mapView;

  protected TripPlannerMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MapView mapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mapView = mapView;
  }
}
