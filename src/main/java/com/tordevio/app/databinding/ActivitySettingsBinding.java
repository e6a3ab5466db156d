/*
 * Holds typed references to the views of the activity_settings layout and offers static factories
 * that inflate it or bind an existing root. The constructor copies each argument into the final
 * field of the same name, in declaration order. The instance methods inherited from
 * ViewDataBinding then manage rebinding. Every inflate overload ends in inflateInternal with
 * R.layout.activity_settings, and every bind overload ends in bind with the same resource.
 */
package com.tordevio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tordevio.app.R;

public abstract class ActivitySettingsBinding extends ViewDataBinding {
  public final DrawerLayout drawerLayout;

  /**
   * Typed only as View, so code that needs a specific widget class must cast it.
   */
  public final View drawerTabLayout;

  public final RelativeLayout outerContainer;

  public final FrameLayout settingsContainer;

  /**
   * A RelativeLayout held apart from settingsContainer, so the two can be shown or hidden
   * independently.
   */
  public final RelativeLayout settingsProgress;

  public final View shadow;

  public final LinearLayout updateContainer;

  public final TextView updateTime;

  /**
   * The arguments are assigned by position: two RelativeLayout parameters, outerContainer and
   * settingsProgress, sit side by side, so swapping them compiles but wires the wrong views.
   */
  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, View drawerTabLayout, RelativeLayout outerContainer,
      FrameLayout settingsContainer, RelativeLayout settingsProgress, View shadow,
      LinearLayout updateContainer, TextView updateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.drawerTabLayout = drawerTabLayout;
    this.outerContainer = outerContainer;
    this.settingsContainer = settingsContainer;
    this.settingsProgress = settingsProgress;
    this.shadow = shadow;
    this.updateContainer = updateContainer;
    this.updateTime = updateTime;
  }

  /**
   * Uses the default binding component and forwards to the overload that performs the inflation.
   */
  public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, component);
  }

  /**
   * No parent is given and attachToRoot is false, so the returned root view must be added to a
   * container by the caller.
   */
  public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, null, false, component);
  }

  /**
   * Binds to a view that already holds the activity_settings layout instead of inflating a new
   * one.
   */
  public static ActivitySettingsBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsBinding bind(View view, Object component) {
    return (ActivitySettingsBinding)bind(component, view, R.layout.activity_settings);
  }
}
