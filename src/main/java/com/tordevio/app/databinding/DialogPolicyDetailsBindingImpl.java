/*
 * Builds the concrete binding for dialog_policy_details. mapBindings fills a seven-slot array: the
 * root RelativeLayout in slot 0 and six views from the id table. The private constructor casts
 * them into DialogPolicyDetailsBinding's parameter order and keeps the root privately. No
 * variables are bound, so the remaining methods only track one pending-rebind bit, which
 * invalidateAll sets and executeBindings clears.
 */
package com.tordevio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;

public class DialogPolicyDetailsBindingImpl extends DialogPolicyDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow this listing, so the base order has to be remapped. For example,
        // policy_container is listed last at slot 6 but is the second view argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.done_container, 1);
        sViewsWithIds.put(R.id.policy_done_button, 2);
        sViewsWithIds.put(R.id.policy_scroll_view, 3);
        sViewsWithIds.put(R.id.policy_warning_text, 4);
        sViewsWithIds.put(R.id.policy_warning_icon, 5);
        sViewsWithIds.put(R.id.policy_container, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DialogPolicyDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogPolicyDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // policyWarningIcon takes slot 5 and policyWarningText takes slot 4, the reverse of their
        // parameter order, because the icon id is listed after the text id.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[2]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with a single bit and schedules the first rebind.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
