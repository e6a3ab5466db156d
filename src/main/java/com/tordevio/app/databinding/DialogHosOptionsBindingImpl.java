/*
 * Builds the concrete binding for the dialog_hos_options layout. mapBindings fills a 22-slot
 * array: the root RelativeLayout in slot 0 and twenty-one views found through the id table below.
 * The private constructor casts these into DialogHosOptionsBinding's alphabetical parameter order
 * and keeps the root in a private field. With no variables or observed fields, the remaining
 * methods only keep a single pending-rebind bit that invalidateAll sets, hasPendingBindings reads
 * and executeBindings clears.
 */
package com.tordevio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;

public class DialogHosOptionsBindingImpl extends DialogHosOptionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the order of ids listed here, not the field order. For example,
        // duration_time_clear is slot 21 and becomes the base constructor's fourth view argument,
        // durationTimeClear.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.done_container, 1);
        sViewsWithIds.put(R.id.hos_done_button, 2);
        sViewsWithIds.put(R.id.hos_scroll_view, 3);
        sViewsWithIds.put(R.id.start_time_row, 4);
        sViewsWithIds.put(R.id.start_time_value, 5);
        sViewsWithIds.put(R.id.start_time_container, 6);
        sViewsWithIds.put(R.id.start_time_picker, 7);
        sViewsWithIds.put(R.id.start_time_save, 8);
        sViewsWithIds.put(R.id.start_time_clear, 9);
        sViewsWithIds.put(R.id.start_stop_container, 10);
        sViewsWithIds.put(R.id.start_stop_label, 11);
        sViewsWithIds.put(R.id.start_spinner, 12);
        sViewsWithIds.put(R.id.start_stop_divider, 13);
        sViewsWithIds.put(R.id.simulation_layout, 14);
        sViewsWithIds.put(R.id.show_hos, 15);
        sViewsWithIds.put(R.id.duration_row, 16);
        sViewsWithIds.put(R.id.duration_value, 17);
        sViewsWithIds.put(R.id.duration_container, 18);
        sViewsWithIds.put(R.id.duration_time_picker, 19);
        sViewsWithIds.put(R.id.duration_time_save, 20);
        sViewsWithIds.put(R.id.duration_time_clear, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DialogHosOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-one id slots plus the root in slot 0 give the array size of 22. Any new id needs
        // a slot below this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private DialogHosOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments come from scattered slots because the base order is alphabetical:
        // doneContainer is slot 1, durationContainer slot 18 and durationRow slot 16.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.Button) bindings[21]
            , (android.widget.TimePicker) bindings[19]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[2]
            , (android.widget.ScrollView) bindings[3]
            , (com.tordevio.sdk.util.view.ColoredCheckBox) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.Spinner) bindings[12]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TimePicker) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[5]
            );
        // Slot 0 is the root view, which the base type has no field for. Its tag is cleared here,
        // and setRootTag then attaches this binding to root.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set every bit of mDirtyFlags; invalidateAll narrows it to one bit
        // and schedules the first rebind through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and stores nothing, since this binding declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; no view is updated because nothing here is bound to data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
