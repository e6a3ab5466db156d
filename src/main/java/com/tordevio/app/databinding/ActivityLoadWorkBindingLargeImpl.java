/*
 * Fills ActivityLoadWorkBinding for a layout variant that has only the drawer, the drawer tab, the
 * load detail container and the included trip planner map; every other base field is passed as
 * null. Construction maps the root into a six-slot array, links the included map binding and
 * schedules a first rebind. A dirty-flag word kept under this object's lock records pending work.
 * The binding has no variables of its own, so each rebind only clears the flags and forwards to
 * mapSection.
 */
package com.tordevio.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;

public class ActivityLoadWorkBindingLargeImpl extends ActivityLoadWorkBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Six slots: the view at index 2 hosts the trip_planner_map include, whose binding lands in
    // slot 4. sViewsWithIds places the views found by id in slots 3 and 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    sIncludes.setIncludes(2, 
        new String[] {"trip_planner_map"},
        new int[] {4},
        new int[] {R.layout.trip_planner_map});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.drawer_tab_layout, 3);
    sViewsWithIds.put(R.id.load_detail_container, 5);
  }

  private final RelativeLayout mboundView1;

  private final LinearLayout mboundView2;

  /**
   * Starts at -1, so all bits read dirty until the first executeBindings. Bit 0x1 marks a change
   * reported by mapSection and bit 0x2 marks a full invalidation.
   */
  private long mDirtyFlags = -1;

  public ActivityLoadWorkBindingLargeImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityLoadWorkBindingLargeImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , null
        , null
        , null
        , null
        , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[5]
        , null
        , null
        , (com.tordevio.app.databinding.TripPlannerMapBinding) bindings[4]
        , null
        );
    this.drawerLayout.setTag(null);
    setContainedBinding(mapSection);
    this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Assigns rather than ORs, so any earlier 0x1 bit is replaced by the single
            // invalidation bit.
            mDirtyFlags = 0x2L;
    }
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
   * fieldId 0 is the only id handled here. It sets bit 0x1, so hasPendingBindings returns true
   * until the next executeBindings.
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
      // The flags are cleared before the child rebinds, so a change reported during that rebind
      // sets a fresh bit instead of being wiped.
      mDirtyFlags = 0;
    }
    executeBindingsOn(mapSection);
  }
}
