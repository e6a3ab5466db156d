/*
 * Holds typed references to the views of the activity_nav layout, and offers static factories that
 * inflate that layout or bind to an already inflated root. The views include a HERE SDK MapView,
 * the app's own CompassView, LaneInfoView and AutoResizeTextView widgets, and standard Android
 * buttons, images, text views and containers. The constructor only stores each passed reference in
 * the final field of the same name. Every factory path ends in inflateInternal or bind with
 * R.layout.activity_nav.
 */
package com.tordevio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;
import com.tordevio.app.navigation.AutoResizeTextView;
import com.tordevio.app.navigation.CompassView;
import com.tordevio.app.navigation.LaneInfoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.here.sdk.mapview.MapView;

public abstract class ActivityNavBinding extends ViewDataBinding {
  public final AppCompatButton btnRecenterMap;

  public final AppCompatButton btnReportIssue;

  /**
   * Typed as the app's CompassView, so its own methods can be called without a cast.
   */
  public final CompassView compass;

  public final CoordinatorLayout coordinatorLayout;

  public final TextView endLabel;

  /**
   * endText, eta, maneuverText, milesNavigation, minutesNavigation and startText are declared with
   * the app's AutoResizeTextView type, while labels such as endLabel and startLabel are plain
   * TextView.
   */
  public final AutoResizeTextView endText;

  public final AutoResizeTextView eta;

  public final LinearLayout hosContainer;

  /**
   * A HorizontalScrollView scrolls its content sideways when it is wider than the view;
   * hosContainer is held as a separate LinearLayout reference.
   */
  public final HorizontalScrollView hosScroll;

  public final ImageView iconRestrictions;

  public final RelativeLayout laneContainer;

  /**
   * Typed as the app's LaneInfoView. laneContainer is a separate RelativeLayout field, so code
   * that changes visibility must pick the intended one.
   */
  public final LaneInfoView laneInfo;

  public final RelativeLayout maneuverContainer;

  public final TextView maneuverDistance;

  public final ImageView maneuverIcon;

  public final AutoResizeTextView maneuverText;

  /**
   * HERE SDK map widget. The field is final, so this binding keeps the same MapView instance for
   * as long as it exists.
   */
  public final MapView mapView;

  public final AutoResizeTextView milesNavigation;

  public final AutoResizeTextView minutesNavigation;

  public final LinearLayout navigationBottomContainer;

  public final RelativeLayout navigationContainer;

  public final RelativeLayout optionsContainer;

  public final TextView poiAddress;

  public final RelativeLayout poiInfo;

  /**
   * poiInfoCancel is an ImageButton while poiInfoNavigate is a plain Button, so casts or styling
   * must respect these distinct types.
   */
  public final ImageButton poiInfoCancel;

  public final Button poiInfoNavigate;

  public final TextView poiName;

  public final TextView restrictionsText;

  public final ImageView roadIcon;

  public final LinearLayout routeProgress;

  public final TextView routeProgressText;

  public final TextView routeSummaryDist;

  public final TextView routeSummaryTime;

  public final TextView routeSummaryTraffic;

  public final ImageView settings;

  public final ImageButton speaker;

  public final TextView startLabel;

  /**
   * Material FloatingActionButton; startNavigationContainer is held as a separate FrameLayout
   * field.
   */
  public final FloatingActionButton startNavigation;

  public final FrameLayout startNavigationContainer;

  public final AutoResizeTextView startText;

  public final TextView streetName;

  public final LinearLayout summaryContainer;

  /**
   * The parameters follow the alphabetical order of the field declarations. A subclass that swaps
   * two arguments of the same type, such as two TextViews, still compiles but wires the wrong
   * views, so callers must match this list exactly.
   */
  protected ActivityNavBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnRecenterMap, AppCompatButton btnReportIssue, CompassView compass,
      CoordinatorLayout coordinatorLayout, TextView endLabel, AutoResizeTextView endText,
      AutoResizeTextView eta, LinearLayout hosContainer, HorizontalScrollView hosScroll,
      ImageView iconRestrictions, RelativeLayout laneContainer, LaneInfoView laneInfo,
      RelativeLayout maneuverContainer, TextView maneuverDistance, ImageView maneuverIcon,
      AutoResizeTextView maneuverText, MapView mapView, AutoResizeTextView milesNavigation,
      AutoResizeTextView minutesNavigation, LinearLayout navigationBottomContainer,
      RelativeLayout navigationContainer, RelativeLayout optionsContainer, TextView poiAddress,
      RelativeLayout poiInfo, ImageButton poiInfoCancel, Button poiInfoNavigate, TextView poiName,
      TextView restrictionsText, ImageView roadIcon, LinearLayout routeProgress,
      TextView routeProgressText, TextView routeSummaryDist, TextView routeSummaryTime,
      TextView routeSummaryTraffic, ImageView settings, ImageButton speaker, TextView startLabel,
      FloatingActionButton startNavigation, FrameLayout startNavigationContainer,
      AutoResizeTextView startText, TextView streetName, LinearLayout summaryContainer) {
    // Hands the component, the root and the observed-field count to ViewDataBinding before any
    // view reference is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRecenterMap = btnRecenterMap;
    this.btnReportIssue = btnReportIssue;
    this.compass = compass;
    this.coordinatorLayout = coordinatorLayout;
    this.endLabel = endLabel;
    this.endText = endText;
    this.eta = eta;
    this.hosContainer = hosContainer;
    this.hosScroll = hosScroll;
    this.iconRestrictions = iconRestrictions;
    this.laneContainer = laneContainer;
    this.laneInfo = laneInfo;
    this.maneuverContainer = maneuverContainer;
    this.maneuverDistance = maneuverDistance;
    this.maneuverIcon = maneuverIcon;
    this.maneuverText = maneuverText;
    this.mapView = mapView;
    this.milesNavigation = milesNavigation;
    this.minutesNavigation = minutesNavigation;
    this.navigationBottomContainer = navigationBottomContainer;
    this.navigationContainer = navigationContainer;
    this.optionsContainer = optionsContainer;
    this.poiAddress = poiAddress;
    this.poiInfo = poiInfo;
    this.poiInfoCancel = poiInfoCancel;
    this.poiInfoNavigate = poiInfoNavigate;
    this.poiName = poiName;
    this.restrictionsText = restrictionsText;
    this.roadIcon = roadIcon;
    this.routeProgress = routeProgress;
    this.routeProgressText = routeProgressText;
    this.routeSummaryDist = routeSummaryDist;
    this.routeSummaryTime = routeSummaryTime;
    this.routeSummaryTraffic = routeSummaryTraffic;
    this.settings = settings;
    this.speaker = speaker;
    this.startLabel = startLabel;
    this.startNavigation = startNavigation;
    this.startNavigationContainer = startNavigationContainer;
    this.startText = startText;
    this.streetName = streetName;
    this.summaryContainer = summaryContainer;
  }

  /**
   * Uses the default binding component and delegates to the overload that inflates
   * R.layout.activity_nav.
   */
  public static ActivityNavBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNavBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is true the inflated layout is added to root, and root must then be
    // non-null for that to happen.
    return ViewDataBinding.<ActivityNavBinding>inflateInternal(inflater, R.layout.activity_nav, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root view itself.
   */
  public static ActivityNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNavBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ActivityNavBinding>inflateInternal(inflater, R.layout.activity_nav, null, false, component);
  }

  /**
   * Wraps a view that already contains the activity_nav layout and returns its binding without
   * inflating again.
   */
  public static ActivityNavBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNavBinding bind(View view, Object component) {
    return (ActivityNavBinding)bind(component, view, R.layout.activity_nav);
  }
}
