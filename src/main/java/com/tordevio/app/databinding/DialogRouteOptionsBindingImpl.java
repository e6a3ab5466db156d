/*
 * Binds the route options dialog's layout to typed fields: a fixed id-to-slot table, one
 * mapBindings pass into a 25-slot array, and casts handed to DialogRouteOptionsBinding in the
 * superclass's parameter order. Unlike the navigation binding, the root is not passed to the
 * superclass but kept in its own field, mboundView0. With no variables, each rebind merely clears
 * the dirty flag.
 */
package com.tordevio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;

/**
 * Maps the 24 id-bearing views of the route options dialog to slots 1 to 24 in document order;
 * slot 0 is the root.
 */
public class DialogRouteOptionsBindingImpl extends DialogRouteOptionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A new id needs the next free slot here and a larger array size in the public
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.here_options_container, 1);
        sViewsWithIds.put(R.id.map_mode, 2);
        sViewsWithIds.put(R.id.satellite_view, 3);
        sViewsWithIds.put(R.id.show_truck_attributes, 4);
        sViewsWithIds.put(R.id.avoid_toll_roads, 5);
        sViewsWithIds.put(R.id.avoid_dirt_roads, 6);
        sViewsWithIds.put(R.id.avoid_tunnels, 7);
        sViewsWithIds.put(R.id.tunnel_category, 8);
        sViewsWithIds.put(R.id.truck_type, 9);
        sViewsWithIds.put(R.id.trailer_count, 10);
        sViewsWithIds.put(R.id.hazardous_label, 11);
        sViewsWithIds.put(R.id.hazardous, 12);
        sViewsWithIds.put(R.id.label_truck_height, 13);
        sViewsWithIds.put(R.id.truck_height, 14);
        sViewsWithIds.put(R.id.label_truck_length, 15);
        sViewsWithIds.put(R.id.truck_length, 16);
        sViewsWithIds.put(R.id.label_truck_width, 17);
        sViewsWithIds.put(R.id.truck_width, 18);
        sViewsWithIds.put(R.id.label_limited_weight, 19);
        sViewsWithIds.put(R.id.truck_weight, 20);
        sViewsWithIds.put(R.id.label_weight_per_axle, 21);
        sViewsWithIds.put(R.id.weight_per_axle, 22);
        sViewsWithIds.put(R.id.done_container, 23);
        sViewsWithIds.put(R.id.done_button, 24);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Every slot the table assigns must be below 25, the size given here.
     */
    public DialogRouteOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds the root plus the 24 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private DialogRouteOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are ordered by the superclass's parameters, not by slot: the checkboxes in
        // slots 6, 5 and 7 come first, and the root in slot 0 is not among them. Changing a view's
        // type in the layout means changing its cast here.
        super(bindingComponent, root, 0
            , (com.tordevio.sdk.util.view.ColoredCheckBox) bindings[6]
            , (com.tordevio.sdk.util.view.ColoredCheckBox) bindings[5]
            , (com.tordevio.sdk.util.view.ColoredCheckBox) bindings[7]
            , (android.widget.Button) bindings[24]
            , (android.widget.RelativeLayout) bindings[23]
            , (com.tordevio.app.navigation.MultiSpinner) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.Spinner) bindings[2]
            , (com.tordevio.sdk.util.view.ColoredCheckBox) bindings[3]
            , (com.tordevio.sdk.util.view.ColoredCheckBox) bindings[4]
            , (android.widget.Spinner) bindings[10]
            , (com.tordevio.sdk.util.view.ColoredEditText) bindings[14]
            , (com.tordevio.sdk.util.view.ColoredEditText) bindings[16]
            , (android.widget.Spinner) bindings[9]
            , (com.tordevio.sdk.util.view.ColoredEditText) bindings[20]
            , (com.tordevio.sdk.util.view.ColoredEditText) bindings[18]
            , (android.widget.Spinner) bindings[8]
            , (com.tordevio.sdk.util.view.ColoredEditText) bindings[22]
            );
        // The root is held here because the superclass takes no root field; its tag is cleared and
        // setRootTag links the root to this binding.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock is shared with executeBindings, which zeroes the same field.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending from construction, since the field starts with every bit set and invalidateAll
        // sets it to 1, until executeBindings runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every variable id and value is ignored; the call stores nothing and schedules no rebind.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever dirties the binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole bind step; no view is written here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
