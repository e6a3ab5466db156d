/*
 * Declares the binding type for the dialog_hos_options layout: twenty-one public final view
 * references, fixed once by the protected constructor, plus static factories that either inflate
 * the layout or bind an already inflated view. Each factory without a component argument calls its
 * deprecated twin with DataBindingUtil.getDefaultComponent(). The twins hand the layout id to
 * ViewDataBinding, which builds the binding. A subclass such as DialogHosOptionsBindingImpl must
 * pass views in the constructor's parameter order, which runs alphabetically by field name rather
 * than by position in the layout.
 */
package com.tordevio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;
import com.tordevio.sdk.util.view.ColoredCheckBox;

public abstract class DialogHosOptionsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout doneContainer;

  @NonNull
  public final RelativeLayout durationContainer;

  @NonNull
  public final RelativeLayout durationRow;

  @NonNull
  public final Button durationTimeClear;

  @NonNull
  public final TimePicker durationTimePicker;

  @NonNull
  public final Button durationTimeSave;

  @NonNull
  public final Button durationValue;

  @NonNull
  public final Button hosDoneButton;

  @NonNull
  public final ScrollView hosScrollView;

  @NonNull
  public final ColoredCheckBox showHos;

  @NonNull
  public final RelativeLayout simulationLayout;

  @NonNull
  public final Spinner startSpinner;

  @NonNull
  public final RelativeLayout startStopContainer;

  @NonNull
  public final View startStopDivider;

  @NonNull
  public final TextView startStopLabel;

  @NonNull
  public final Button startTimeClear;

  @NonNull
  public final RelativeLayout startTimeContainer;

  @NonNull
  public final TimePicker startTimePicker;

  @NonNull
  public final RelativeLayout startTimeRow;

  @NonNull
  public final Button startTimeSave;

  @NonNull
  public final Button startTimeValue;

  /**
   * Each argument is stored as given, matched one-to-one by position. There are seven Button and
   * seven RelativeLayout parameters, so swapping two arguments of the same type still compiles but
   * points fields at the wrong views. _localFieldCount is passed to ViewDataBinding unchanged.
   */
  protected DialogHosOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout doneContainer, RelativeLayout durationContainer, RelativeLayout durationRow,
      Button durationTimeClear, TimePicker durationTimePicker, Button durationTimeSave,
      Button durationValue, Button hosDoneButton, ScrollView hosScrollView,
      ColoredCheckBox showHos, RelativeLayout simulationLayout, Spinner startSpinner,
      RelativeLayout startStopContainer, View startStopDivider, TextView startStopLabel,
      Button startTimeClear, RelativeLayout startTimeContainer, TimePicker startTimePicker,
      RelativeLayout startTimeRow, Button startTimeSave, Button startTimeValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doneContainer = doneContainer;
    this.durationContainer = durationContainer;
    this.durationRow = durationRow;
    this.durationTimeClear = durationTimeClear;
    this.durationTimePicker = durationTimePicker;
    this.durationTimeSave = durationTimeSave;
    this.durationValue = durationValue;
    this.hosDoneButton = hosDoneButton;
    this.hosScrollView = hosScrollView;
    this.showHos = showHos;
    this.simulationLayout = simulationLayout;
    this.startSpinner = startSpinner;
    this.startStopContainer = startStopContainer;
    this.startStopDivider = startStopDivider;
    this.startStopLabel = startStopLabel;
    this.startTimeClear = startTimeClear;
    this.startTimeContainer = startTimeContainer;
    this.startTimePicker = startTimePicker;
    this.startTimeRow = startTimeRow;
    this.startTimeSave = startTimeSave;
    this.startTimeValue = startTimeValue;
  }

  @NonNull
  public static DialogHosOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHosOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater.inflate, a root with attachToRoot false only supplies layout
    // parameters. With attachToRoot true, the inflated view is also added to root.
    return ViewDataBinding.<DialogHosOptionsBinding>inflateInternal(inflater, R.layout.dialog_hos_options, root, attachToRoot, component);
  }

  @NonNull
  public static DialogHosOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHosOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the inflated view is returned detached and
    // without layout parameters from a parent.
    return ViewDataBinding.<DialogHosOptionsBinding>inflateInternal(inflater, R.layout.dialog_hos_options, null, false, component);
  }

  public static DialogHosOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogHosOptionsBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for an existing view as the dialog_hos_options layout, so view should be
    // that layout's root. The result is cast to this type.
    return (DialogHosOptionsBinding)bind(component, view, R.layout.dialog_hos_options);
  }
}
