/*
 * Declares the binding type for the dialog_route_options layout: twenty-four public final view
 * references, set once by the protected constructor, plus static factories that inflate the layout
 * or bind an existing view. Besides framework widgets, the fields use MultiSpinner,
 * ColoredCheckBox and ColoredEditText, so those views are read through their own types. Each
 * factory without a component argument forwards to its deprecated twin with
 * DataBindingUtil.getDefaultComponent(). The twins pass R.layout.dialog_route_options to
 * ViewDataBinding, which builds the concrete binding.
 */
package com.tordevio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;
import com.tordevio.app.navigation.MultiSpinner;
import com.tordevio.sdk.util.view.ColoredCheckBox;
import com.tordevio.sdk.util.view.ColoredEditText;

public abstract class DialogRouteOptionsBinding extends ViewDataBinding {
  @NonNull
  public final ColoredCheckBox avoidDirtRoads;

  @NonNull
  public final ColoredCheckBox avoidTollRoads;

  @NonNull
  public final ColoredCheckBox avoidTunnels;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final RelativeLayout doneContainer;

  /**
   * This is the only field typed as MultiSpinner rather than android.widget.Spinner. The four
   * plain Spinner fields are mapMode, trailerCount, truckType and tunnelCategory.
   */
  @NonNull
  public final MultiSpinner hazardous;

  @NonNull
  public final TextView hazardousLabel;

  @NonNull
  public final LinearLayout hereOptionsContainer;

  @NonNull
  public final TextView labelLimitedWeight;

  @NonNull
  public final TextView labelTruckHeight;

  @NonNull
  public final TextView labelTruckLength;

  @NonNull
  public final TextView labelTruckWidth;

  @NonNull
  public final TextView labelWeightPerAxle;

  @NonNull
  public final Spinner mapMode;

  @NonNull
  public final ColoredCheckBox satelliteView;

  @NonNull
  public final ColoredCheckBox showTruckAttributes;

  @NonNull
  public final Spinner trailerCount;

  /**
   * This is one of five ColoredEditText fields, together with truckLength, truckWeight, truckWidth
   * and weightPerAxle.
   */
  @NonNull
  public final ColoredEditText truckHeight;

  @NonNull
  public final ColoredEditText truckLength;

  @NonNull
  public final Spinner truckType;

  @NonNull
  public final ColoredEditText truckWeight;

  @NonNull
  public final ColoredEditText truckWidth;

  @NonNull
  public final Spinner tunnelCategory;

  @NonNull
  public final ColoredEditText weightPerAxle;

  /**
   * Parameters run alphabetically by field name and are stored one-to-one. Five ColoredCheckBox,
   * five ColoredEditText, four Spinner and six TextView parameters share types, so arguments
   * swapped within a type still compile but bind the wrong views. _localFieldCount is passed to
   * ViewDataBinding unchanged.
   */
  protected DialogRouteOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ColoredCheckBox avoidDirtRoads, ColoredCheckBox avoidTollRoads, ColoredCheckBox avoidTunnels,
      Button doneButton, RelativeLayout doneContainer, MultiSpinner hazardous,
      TextView hazardousLabel, LinearLayout hereOptionsContainer, TextView labelLimitedWeight,
      TextView labelTruckHeight, TextView labelTruckLength, TextView labelTruckWidth,
      TextView labelWeightPerAxle, Spinner mapMode, ColoredCheckBox satelliteView,
      ColoredCheckBox showTruckAttributes, Spinner trailerCount, ColoredEditText truckHeight,
      ColoredEditText truckLength, Spinner truckType, ColoredEditText truckWeight,
      ColoredEditText truckWidth, Spinner tunnelCategory, ColoredEditText weightPerAxle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avoidDirtRoads = avoidDirtRoads;
    this.avoidTollRoads = avoidTollRoads;
    this.avoidTunnels = avoidTunnels;
    this.doneButton = doneButton;
    this.doneContainer = doneContainer;
    this.hazardous = hazardous;
    this.hazardousLabel = hazardousLabel;
    this.hereOptionsContainer = hereOptionsContainer;
    this.labelLimitedWeight = labelLimitedWeight;
    this.labelTruckHeight = labelTruckHeight;
    this.labelTruckLength = labelTruckLength;
    this.labelTruckWidth = labelTruckWidth;
    this.labelWeightPerAxle = labelWeightPerAxle;
    this.mapMode = mapMode;
    this.satelliteView = satelliteView;
    this.showTruckAttributes = showTruckAttributes;
    this.trailerCount = trailerCount;
    this.truckHeight = truckHeight;
    this.truckLength = truckLength;
    this.truckType = truckType;
    this.truckWeight = truckWeight;
    this.truckWidth = truckWidth;
    this.tunnelCategory = tunnelCategory;
    this.weightPerAxle = weightPerAxle;
  }

  @NonNull
  public static DialogRouteOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRouteOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters; when it is true, the
    // inflated view is also added to root.
    return ViewDataBinding.<DialogRouteOptionsBinding>inflateInternal(inflater, R.layout.dialog_route_options, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRouteOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRouteOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the view is returned detached and without
    // layout parameters from a parent.
    return ViewDataBinding.<DialogRouteOptionsBinding>inflateInternal(inflater, R.layout.dialog_route_options, null, false, component);
  }

  public static DialogRouteOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRouteOptionsBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of a dialog_route_options layout; the binding built for that layout
    // id is cast to this type.
    return (DialogRouteOptionsBinding)bind(component, view, R.layout.dialog_route_options);
  }
}
