/*
 * Builds the binding for a second form of the same drawer-rooted layout, with nine mapped slots
 * instead of seven. Beyond what ActivitySettingsBindingImpl maps, it finds a view by
 * drawer_tab_layout and passes it as the base constructor's second view argument. It also keeps
 * the RelativeLayout in slot 1, which has no id entry, in its own private field. Rebind handling
 * is the same single bit: invalidateAll sets it, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package com.tordevio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;

public class ActivitySettingsBindingLargeImpl extends ActivitySettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is skipped because it is filled without an id. The id slots therefore run from 2
        // to 8, and the array needs 9 entries.
        sViewsWithIds.put(R.id.drawer_tab_layout, 2);
        sViewsWithIds.put(R.id.outer_container, 3);
        sViewsWithIds.put(R.id.update_container, 4);
        sViewsWithIds.put(R.id.update_time, 5);
        sViewsWithIds.put(R.id.settings_container, 6);
        sViewsWithIds.put(R.id.shadow, 7);
        sViewsWithIds.put(R.id.settings_progress, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivitySettingsBindingLargeImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySettingsBindingLargeImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every id slot sits two higher than in ActivitySettingsBindingImpl, for example
        // update_time at slot 5 instead of 3. The argument order passed to the base constructor is
        // unchanged.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.drawerLayout.setTag(null);
        // The base constructor has no parameter for this view, so only this class holds it.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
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
