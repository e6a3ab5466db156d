/*
 * Binds the trip_planner_map layout: mapBindings fills a two-slot array, the map view goes to
 * TripPlannerMapBinding.mapView and the FrameLayout root stays private here. No variables exist,
 * so rebinding just clears mDirtyFlags.
 */
package com.tordevio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import com.tordevio.app.R;

/**
 * The map section: the root in slot 0, the map view in slot 1.
 */
public class TripPlannerMapBindingImpl extends TripPlannerMapBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.map_view, 1);
  }

  private final FrameLayout mboundView0;

  /**
   * -1 sets every bit, so the binding reports pending until invalidateAll narrows it to 1 and
   * executeBindings clears it.
   */
  private long mDirtyFlags = -1;

  public TripPlannerMapBindingImpl(DataBindingComponent bindingComponent, View root) {
    // No include table is passed; 2 is the map view's slot plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private TripPlannerMapBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.here.sdk.mapview.MapView) bindings[1]);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns from inside the lock, so the read of mDirtyFlags is guarded like its writes.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout declares no variables, yet every id is reported as accepted.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
