/*
 * Fills ActivityLoadWorkBinding for a layout variant in which every base field except
 * drawerTabLayout receives a view. The map layer in slot 1 hosts the included trip_planner_map
 * binding in slot 2, and the remaining views are found by id. The constructor maps a ten-slot
 * array, clears the tags on the drawer and the map layer, links the map binding and triggers an
 * initial rebind. Dirty flags kept under this object's lock drive hasPendingBindings, and
 * executeBindings only resets them before rebinding mapSection.
 */
package com.tordevio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;

public class ActivityLoadWorkBindingNormalLandImpl extends ActivityLoadWorkBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Ten slots: 0 is the root DrawerLayout, 1 is the map layer holding the include, 2 is the map
    // binding, and 3 to 9 are the views listed by id below.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(1, 
        new String[] {"trip_planner_map"},
        new int[] {2},
        new int[] {R.layout.trip_planner_map});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.details_layer, 3);
    sViewsWithIds.put(R.id.load_detail_container, 4);
    sViewsWithIds.put(R.id.details_divider, 5);
    sViewsWithIds.put(R.id.details_spacer, 6);
    sViewsWithIds.put(R.id.map_spacer, 7);
    sViewsWithIds.put(R.id.map_divider, 8);
    sViewsWithIds.put(R.id.animation_button, 9);
  }

  /**
   * -1 sets every bit, so a pending rebind is reported from construction onward. invalidateAll
   * then narrows the word to 0x2, and a map change adds 0x1.
   */
  private long mDirtyFlags = -1;

  public ActivityLoadWorkBindingNormalLandImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ActivityLoadWorkBindingNormalLandImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9]
        , (android.view.View) bindings[5]
        , (android.widget.LinearLayout) bindings[3]
        , (android.view.View) bindings[6]
        , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
        , null
        , (android.view.View) bindings[4]
        , (android.view.View) bindings[8]
        , (android.widget.LinearLayout) bindings[1]
        , (com.tordevio.app.databinding.TripPlannerMapBinding) bindings[2]
        , (android.view.View) bindings[7]
        );
    // Clears the tags that mapBindings used to locate these two views in the hierarchy.
    this.drawerLayout.setTag(null);
    this.mapLayer.setTag(null);
    setContainedBinding(mapSection);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x2L;
    }
    mapSection.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true if any local flag is still set or the included map binding has unexecuted
      // changes of its own.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (mapSection.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mapSection.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMapSection((com.tordevio.app.databinding.TripPlannerMapBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0 from the map binding marks this binding dirty; any other id returns false and
   * leaves the flags unchanged.
   */
  private boolean onChangeMapSection(com.tordevio.app.databinding.TripPlannerMapBinding MapSection, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting the flags first means work reported while mapSection rebinds is kept for the
      // next pass.
      mDirtyFlags = 0;
    }
    executeBindingsOn(mapSection);
  }
}
