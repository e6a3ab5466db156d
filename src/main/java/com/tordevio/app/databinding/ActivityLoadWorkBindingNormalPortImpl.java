/*
 * Fills ActivityLoadWorkBinding for a layout variant that has neither detailsDivider nor
 * drawerTabLayout, so both fields are passed as null and every other field is wired. The root
 * DrawerLayout sits in slot 0, the map layer in slot 1 holds the included trip_planner_map binding
 * in slot 2, and slots 3 to 8 come from view ids. After mapping, the constructor clears the tags,
 * registers the child binding and calls invalidateAll. Local dirty bits under this object's lock,
 * plus the child's own state, decide whether a rebind is pending.
 */
package com.tordevio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;

public class ActivityLoadWorkBindingNormalPortImpl extends ActivityLoadWorkBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Nine slots in total, one fewer than the variant that also wires detailsDivider.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(1, 
        new String[] {"trip_planner_map"},
        new int[] {2},
        new int[] {R.layout.trip_planner_map});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.map_divider, 3);
    sViewsWithIds.put(R.id.map_spacer, 4);
    sViewsWithIds.put(R.id.details_layer, 5);
    sViewsWithIds.put(R.id.details_spacer, 6);
    sViewsWithIds.put(R.id.load_detail_container, 7);
    sViewsWithIds.put(R.id.animation_button, 8);
  }

  /**
   * Every bit is set until the first executeBindings; 0x1 is later set by a map change and 0x2 by
   * invalidateAll.
   */
  private long mDirtyFlags = -1;

  public ActivityLoadWorkBindingNormalPortImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ActivityLoadWorkBindingNormalPortImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The argument order follows the base constructor. bindings[3] becomes mapDivider and
    // bindings[4] becomes mapSpacer, matching the sViewsWithIds entries above, so changing a slot
    // number means changing both places.
    super(bindingComponent, root, 1
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
        , null
        , (android.widget.LinearLayout) bindings[5]
        , (android.view.View) bindings[6]
        , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
        , null
        , (android.view.View) bindings[7]
        , (android.view.View) bindings[3]
        , (android.widget.LinearLayout) bindings[1]
        , (com.tordevio.app.databinding.TripPlannerMapBinding) bindings[2]
        , (android.view.View) bindings[4]
        );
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
    // Also invalidating the child makes hasPendingBindings stay true even after this binding's own
    // flags are cleared.
    mapSection.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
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
   * fieldId 0 sets bit 0x1 and is reported as handled; any other id is ignored and returns false.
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
      mDirtyFlags = 0;
    }
    executeBindingsOn(mapSection);
  }
}
