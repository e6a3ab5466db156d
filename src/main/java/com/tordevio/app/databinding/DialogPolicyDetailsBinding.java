/*
 * Declares the binding type for the dialog_policy_details layout: six public final view references
 * set once by the protected constructor, plus static factories that inflate that layout or bind an
 * existing view. Factories without a component argument forward to their deprecated twins with
 * DataBindingUtil.getDefaultComponent(), and the twins pass the layout id to ViewDataBinding.
 * Subclasses must pass views in the constructor's alphabetical parameter order.
 */
package com.tordevio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;

public abstract class DialogPolicyDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout doneContainer;

  @NonNull
  public final LinearLayout policyContainer;

  @NonNull
  public final Button policyDoneButton;

  @NonNull
  public final ScrollView policyScrollView;

  @NonNull
  public final ImageView policyWarningIcon;

  @NonNull
  public final TextView policyWarningText;

  /**
   * Fields are assigned by position, so the subclass's argument order decides which view each
   * field refers to. _localFieldCount is passed to ViewDataBinding unchanged.
   */
  protected DialogPolicyDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout doneContainer, LinearLayout policyContainer, Button policyDoneButton,
      ScrollView policyScrollView, ImageView policyWarningIcon, TextView policyWarningText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doneContainer = doneContainer;
    this.policyContainer = policyContainer;
    this.policyDoneButton = policyDoneButton;
    this.policyScrollView = policyScrollView;
    this.policyWarningIcon = policyWarningIcon;
    this.policyWarningText = policyWarningText;
  }

  @NonNull
  public static DialogPolicyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPolicyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters; when it is true, the
    // inflated view is also added to root.
    return ViewDataBinding.<DialogPolicyDetailsBinding>inflateInternal(inflater, R.layout.dialog_policy_details, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPolicyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPolicyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back detached.
    return ViewDataBinding.<DialogPolicyDetailsBinding>inflateInternal(inflater, R.layout.dialog_policy_details, null, false, component);
  }

  public static DialogPolicyDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPolicyDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of a dialog_policy_details layout; the binding built for that layout
    // id is cast to this type.
    return (DialogPolicyDetailsBinding)bind(component, view, R.layout.dialog_policy_details);
  }
}
