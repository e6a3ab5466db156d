/*
 * Maps an inflated layout to its binding class. A static block fills two maps keyed by the same
 * root tag: one gives the layout id, the other a constructor reference, so one tag selects both.
 * getDataBinder first checks that the layout id belongs to this mapper, then requires the root
 * view's tag to map back to that same id before building the binding. Layouts with several
 * qualified variants, activity_settings and activity_load_work, share one layout id and differ
 * only by tag.
 */
package com.tordevio.app;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordevio.app.databinding.ActivityLoadWorkBindingLargeImpl;
import com.tordevio.app.databinding.ActivityLoadWorkBindingNormalLandImpl;
import com.tordevio.app.databinding.ActivityLoadWorkBindingNormalPortImpl;
import com.tordevio.app.databinding.ActivityNavBindingImpl;
import com.tordevio.app.databinding.ActivitySettingsBindingImpl;
import com.tordevio.app.databinding.ActivitySettingsBindingLargeImpl;
import com.tordevio.app.databinding.DialogHosOptionsBindingImpl;
import com.tordevio.app.databinding.DialogPolicyDetailsBindingImpl;
import com.tordevio.app.databinding.DialogRouteOptionsBindingImpl;
import com.tordevio.app.databinding.TripPlannerMapBindingImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the binding class for an inflated layout, as the data-binding compiler's mapper does:
 * by the layout id and the root view's tag, {@code layout[-qualifiers]/<name>_0}, which tells the
 * configuration variant apart.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** Makes the binding of one layout variant from its inflated root. */
    private interface Factory {
        /**
         * Each Impl class's constructor taking (DataBindingComponent, View) fits this shape and is
         * passed as a constructor reference.
         */
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    /**
     * Tag to layout id; several tags can hold the same id.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();
    /**
     * Tag to factory; it always has the same keys as LAYOUT_IDS, because add fills both.
     */
    private static final Map<String, Factory> FACTORIES = new HashMap<>();

    static {
        // One line for each variant of a layout: its root tag, its layout id, its Impl class.
        add("layout/activity_nav_0", R.layout.activity_nav, ActivityNavBindingImpl::new);
        // Each tag here is unique; a repeated tag would overwrite the earlier entry in both maps.
        add("layout/dialog_hos_options_0", R.layout.dialog_hos_options,
                DialogHosOptionsBindingImpl::new);
        add("layout/dialog_policy_details_0", R.layout.dialog_policy_details,
                DialogPolicyDetailsBindingImpl::new);
        add("layout/dialog_route_options_0", R.layout.dialog_route_options,
                DialogRouteOptionsBindingImpl::new);
        add("layout/activity_settings_0", R.layout.activity_settings, ActivitySettingsBindingImpl::new);
        // Second variant of activity_settings: same layout id as the line above, but a different
        // root tag and Impl class.
        add("layout-large/activity_settings_0", R.layout.activity_settings,
                ActivitySettingsBindingLargeImpl::new);
        add("layout-large/activity_load_work_0", R.layout.activity_load_work,
                ActivityLoadWorkBindingLargeImpl::new);
        add("layout-normal-land/activity_load_work_0", R.layout.activity_load_work,
                ActivityLoadWorkBindingNormalLandImpl::new);
        add("layout-normal-port/activity_load_work_0", R.layout.activity_load_work,
                ActivityLoadWorkBindingNormalPortImpl::new);
        add("layout/trip_planner_map_0", R.layout.trip_planner_map, TripPlannerMapBindingImpl::new);
    }

    /**
     * Puts the tag into both maps together, which keeps the FACTORIES lookup in getDataBinder from
     * returning null for a tag that passed the id check.
     */
    private static void add(String tag, int layoutId, Factory factory) {
        LAYOUT_IDS.put(tag, layoutId);
        FACTORIES.put(tag, factory);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // containsValue scans every entry. An id not listed here returns null instead of throwing,
        // so a merged mapper can try its other mappers.
        if (!LAYOUT_IDS.containsValue(layoutId)) {
            return null;
        }
        final Object tag = view.getTag();
        // A root without a tag cannot be matched to a variant.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        final Integer tagLayoutId = LAYOUT_IDS.get(tag);
        // Both a tag of some other layout and an unknown tag fail here. Example: a root tagged
        // layout-large/activity_settings_0 with layoutId R.layout.activity_load_work maps to
        // activity_settings's id, which does not match.
        if (tagLayoutId == null || tagLayoutId != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId
                    + " is invalid. Received: " + tag);
        }
        return FACTORIES.get(tag).create(component, view);
    }

    /**
     * Returns null for every multi-root inflation.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // Only <merge> layouts inflate to several roots; the app has none.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0.
        final Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int id) {
        // _all is the only binding variable id; any other id gives null.
        return id == BR._all ? "_all" : null;
    }
}
