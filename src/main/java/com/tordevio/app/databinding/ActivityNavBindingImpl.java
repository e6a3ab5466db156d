/*
 * Binds the navigation screen's layout to typed fields: the static table gives each view id a
 * slot, mapBindings walks the inflated view tree to fill a 42-slot array, and the private
 * constructor hands those slots, cast to their widget types, to the ActivityNavBinding superclass.
 * The layout has no variables or expressions, so the dirty-flag cycle of invalidateAll,
 * hasPendingBindings and executeBindings only sets and clears a flag and never writes to a view.
 */
package com.tordevio.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.R;

/**
 * Maps the views of the navigation screen to slots in document order; the root,
 * coordinator_layout, is slot 0.
 */
public class ActivityNavBindingImpl extends ActivityNavBinding {

    /**
     * Null: mapBindings gets no included-layout table for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * View id to slot index in the bindings array; slot 0 is kept for the root, so indices run 1
     * to 41 and each must be unique and below the array size passed to mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.navigation_container, 1);
        sViewsWithIds.put(R.id.map_view, 2);
        sViewsWithIds.put(R.id.maneuver_container, 3);
        sViewsWithIds.put(R.id.maneuver_icon, 4);
        sViewsWithIds.put(R.id.maneuver_distance, 5);
        sViewsWithIds.put(R.id.maneuver_text, 6);
        sViewsWithIds.put(R.id.road_icon, 7);
        sViewsWithIds.put(R.id.street_name, 8);
        sViewsWithIds.put(R.id.lane_container, 9);
        sViewsWithIds.put(R.id.lane_info, 10);
        sViewsWithIds.put(R.id.compass, 11);
        sViewsWithIds.put(R.id.btn_recenter_map, 12);
        sViewsWithIds.put(R.id.btn_report_issue, 13);
        sViewsWithIds.put(R.id.options_container, 14);
        sViewsWithIds.put(R.id.settings, 15);
        sViewsWithIds.put(R.id.speaker, 16);
        sViewsWithIds.put(R.id.icon_restrictions, 17);
        sViewsWithIds.put(R.id.restrictions_text, 18);
        sViewsWithIds.put(R.id.route_progress, 19);
        sViewsWithIds.put(R.id.route_progress_text, 20);
        sViewsWithIds.put(R.id.poi_info, 21);
        sViewsWithIds.put(R.id.poi_name, 22);
        sViewsWithIds.put(R.id.poi_address, 23);
        sViewsWithIds.put(R.id.poi_info_cancel, 24);
        sViewsWithIds.put(R.id.poi_info_navigate, 25);
        sViewsWithIds.put(R.id.summary_container, 26);
        sViewsWithIds.put(R.id.route_summary_dist, 27);
        sViewsWithIds.put(R.id.route_summary_time, 28);
        sViewsWithIds.put(R.id.route_summary_traffic, 29);
        sViewsWithIds.put(R.id.start_label, 30);
        sViewsWithIds.put(R.id.start_text, 31);
        sViewsWithIds.put(R.id.end_label, 32);
        sViewsWithIds.put(R.id.end_text, 33);
        sViewsWithIds.put(R.id.hos_scroll, 34);
        sViewsWithIds.put(R.id.hos_container, 35);
        sViewsWithIds.put(R.id.navigation_bottom_container, 36);
        sViewsWithIds.put(R.id.eta, 37);
        sViewsWithIds.put(R.id.miles_navigation, 38);
        sViewsWithIds.put(R.id.minutes_navigation, 39);
        sViewsWithIds.put(R.id.start_navigation_container, 40);
        sViewsWithIds.put(R.id.start_navigation, 41);
    }

    /**
     * If a view is added to the table, the size given here has to grow with it, or its slot index
     * would fall outside the array.
     */
    public ActivityNavBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds the root plus the 41 views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the widget type in the layout, and the argument order follows the
     * superclass constructor's parameters, not the slot numbers; a mismatch surfaces as a
     * ClassCastException or a field holding the wrong view. The 0 is the count of observed local
     * fields, of which there are none.
     */
    private ActivityNavBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (com.tordevio.app.navigation.CompassView) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[32]
            , (com.tordevio.app.navigation.AutoResizeTextView) bindings[33]
            , (com.tordevio.app.navigation.AutoResizeTextView) bindings[37]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.HorizontalScrollView) bindings[34]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.tordevio.app.navigation.LaneInfoView) bindings[10]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.tordevio.app.navigation.AutoResizeTextView) bindings[6]
            , (com.here.sdk.mapview.MapView) bindings[2]
            , (com.tordevio.app.navigation.AutoResizeTextView) bindings[38]
            , (com.tordevio.app.navigation.AutoResizeTextView) bindings[39]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.Button) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.TextView) bindings[30]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[41]
            , (android.widget.FrameLayout) bindings[40]
            , (com.tordevio.app.navigation.AutoResizeTextView) bindings[31]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[26]
            );
        // The root loses the tag it carried from the layout, and setRootTag then ties the root
        // view to this binding object.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings also writes; 0x1 is the one bit this
        // binding ever sets.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction, when the field starts with every bit set, or from invalidateAll
        // until executeBindings zeroes it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id and value are accepted and ignored; nothing is stored and no rebind is requested.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notification marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag: with no expressions, the views keep whatever the layout and the
        // activity put on them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
