/*
 * Shows one load: onCreate fetches it from LoadManager by the id in the arguments, onCreateView
 * inflates the layout, and bind fills the header, stickers, location button and one row per stop.
 * updateLoad swaps in a newer load and rebinds at once if the view exists; otherwise onCreateView
 * binds it later. A stop's map button starts StopMapActivity with the stop's coordinates, and the
 * scroll flag in the arguments has bind scroll to the current stop.
 */
package com.tordevio.app.loads;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordevio.app.R;
import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.loads.Stop;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.inject.InjectingFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * A load and its stops; each stop opens on the map.
 */
public class LoadDetailFragment extends InjectingFragment {
    public static final String ARG_LOAD_ID = "ARG_LOAD_ID";
    public static final String ARG_SCROLL_TO_CURRENT = "ARG_SCROLL_TO_CURRENT";

    @Inject protected LoadManager mLoadManager;

    private Load mLoad;
    private View mRoot;

    /**
     * The id and flag go into the arguments, which survive recreation, so onCreate and bind read
     * them back from there rather than from fields.
     */
    public static LoadDetailFragment newInstance(String loadId, boolean scrollToCurrent) {
        final LoadDetailFragment fragment = new LoadDetailFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_LOAD_ID, loadId);
        args.putBoolean(ARG_SCROLL_TO_CURRENT, scrollToCurrent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) requireActivity().getApplicationContext()).getAppComponent().inject(this);
        // When this is null, bind returns at once and the layout stays as inflated.
        mLoad = mLoadManager.getLoad(requireArguments().getString(ARG_LOAD_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_load_detail, container, false);
        bind();
        return mRoot;
    }

    public void updateLoad(Load load) {
        mLoad = load;
        // Before onCreateView, mRoot is null and only the field changes; the bind in onCreateView
        // then shows this load.
        if (mRoot != null) {
            bind();
        }
    }

    private void bind() {
        if (mLoad == null) {
            return;
        }
        ((TextView) mRoot.findViewById(R.id.customer_name)).setText(mLoad.getCustomerName());
        ((TextView) mRoot.findViewById(R.id.load_number)).setText(mLoad.getDisplayIdentifier());
        ((TextView) mRoot.findViewById(R.id.status)).setText(mLoad.getLoadStatusLabel());
        StickerHandler.handleStickers(requireActivity(), mLoad, mRoot, false);
        ((LocationUpdateView) mRoot.findViewById(R.id.location_update)).setLoadId(mLoad.getId());

        final LinearLayout stops = mRoot.findViewById(R.id.stops);
        // Clearing first lets bind run again from updateLoad without doubling the rows.
        stops.removeAllViews();
        // With no stop list the header is still filled and the list stays empty.
        if (mLoad.getStops() == null) {
            return;
        }
        View current = null;
        // Month and day without leading zeros and a 24-hour time, formatted in UTC so the shown
        // window start does not shift with the device's time zone.
        final SimpleDateFormat format = new SimpleDateFormat("M/d HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (Stop stop : mLoad.getStops()) {
            final View row = getLayoutInflater().inflate(R.layout.list_item_stop, stops, false);
            ((TextView) row.findViewById(R.id.stop_type)).setText(stop.getStopTypeLabel() != null
                    ? stop.getStopTypeLabel() : stop.getStopType());
            ((TextView) row.findViewById(R.id.stop_name)).setText(stop.getName());
            ((TextView) row.findViewById(R.id.stop_city_state)).setText(stop.getCityState());
            ((TextView) row.findViewById(R.id.stop_time)).setText(
                    stop.getTimeWindow() != null && stop.getTimeWindow().getFrom() != null
                            ? format.format(stop.getTimeWindow().getFrom()) : "");
            // Hidden when the stop has no location; showOnMap dereferences getLocation, so the
            // button must be reachable only for stops that have one.
            row.findViewById(R.id.stop_map).setVisibility(stop.getLocation() != null ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.stop_map).setOnClickListener(v -> showOnMap(stop));
            stops.addView(row);
            // When several stops are current, the last one in the list becomes the scroll target.
            if (stop.isCurrent()) {
                current = row;
            }
        }
        if (current != null && requireArguments().getBoolean(ARG_SCROLL_TO_CURRENT)) {
            final View target = current;
            // Posted so it runs after layout, when target.getTop() holds the row's measured
            // position; the cast requires the layout's root view to be a ScrollView.
            mRoot.post(() -> ((ScrollView) mRoot).smoothScrollTo(0, target.getTop()));
        }
    }

    private void showOnMap(Stop stop) {
        final Intent intent = new Intent(getActivity(), StopMapActivity.class);
        intent.putExtra(StopMapActivity.LATITUDE_EXTRA, stop.getLocation().getLatitude());
        intent.putExtra(StopMapActivity.LONGITUDE_EXTRA, stop.getLocation().getLongitude());
        intent.putExtra(StopMapActivity.LABEL_EXTRA, stop.getName());
        // This label may be null, unlike the row text, which falls back to the raw stop type.
        intent.putExtra(StopMapActivity.STOP_TYPE_LABEL, stop.getStopTypeLabel());
        startActivity(intent);
    }
}
