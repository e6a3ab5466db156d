/*
 * Holds typed references to the views of the activity_load_work layout and offers static factories
 * that either inflate that layout or attach to a root that is already inflated. The subclasses
 * shown fill the fields from a mapped view array and pass null for views their layout variant
 * lacks. Callers must therefore null-check fields such as animationButton, detailsLayer, mapLayer
 * or drawerTabLayout before using them. mapSection is the one field that holds a nested binding
 * rather than a view.
 */
package com.tordevio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tordevio.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityLoadWorkBinding extends ViewDataBinding {
  public final FloatingActionButton animationButton;

  public final View detailsDivider;

  public final LinearLayout detailsLayer;

  public final View detailsSpacer;

  public final DrawerLayout drawerLayout;

  public final View drawerTabLayout;

  public final View loadDetailContainer;

  public final View mapDivider;

  public final LinearLayout mapLayer;

  /**
   * Binding of the included trip_planner_map layout, not a plain view. Each subclass registers it
   * as a contained binding, so its rebinds and lifecycle owner follow this binding.
   */
  public final TripPlannerMapBinding mapSection;

  public final View mapSpacer;

  /**
   * _localFieldCount is the number of observed child objects; every subclass shown passes 1, for
   * mapSection alone.
   */
  protected ActivityLoadWorkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton animationButton, View detailsDivider, LinearLayout detailsLayer,
      View detailsSpacer, DrawerLayout drawerLayout, View drawerTabLayout, View loadDetailContainer,
      View mapDivider, LinearLayout mapLayer, TripPlannerMapBinding mapSection, View mapSpacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationButton = animationButton;
    this.detailsDivider = detailsDivider;
    this.detailsLayer = detailsLayer;
    this.detailsSpacer = detailsSpacer;
    this.drawerLayout = drawerLayout;
    this.drawerTabLayout = drawerTabLayout;
    this.loadDetailContainer = loadDetailContainer;
    this.mapDivider = mapDivider;
    this.mapLayer = mapLayer;
    this.mapSection = mapSection;
    this.mapSpacer = mapSpacer;
  }

  /**
   * Supplies the default binding component; the four-argument overload does the actual inflation
   * of R.layout.activity_load_work.
   */
  public static ActivityLoadWorkBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoadWorkBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityLoadWorkBinding>inflateInternal(inflater, R.layout.activity_load_work, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a container itself.
   */
  public static ActivityLoadWorkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoadWorkBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ActivityLoadWorkBinding>inflateInternal(inflater, R.layout.activity_load_work, null, false, component);
  }

  /**
   * Wraps a view that already holds the activity_load_work layout instead of inflating a new one.
   */
  public static ActivityLoadWorkBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoadWorkBinding bind(View view, Object component) {
    return (ActivityLoadWorkBinding)bind(component, view, R.layout.activity_load_work);
  }
}
