/*
 * Shows the driver's truck on a dashboard card by loading it through a loader that TruckManager
 * creates. onCreate injects and starts a synchronize; onResume and both bus events restart the
 * loader, and onLoadFinished writes the result into the four text views found in onCreateView. The
 * onEventMainThread methods make DashboardFragment register the card on the bus while it is
 * started. The mFailed flag decides which message appears when no truck is loaded.
 */
package com.tordevio.app.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tordevio.app.R;
import com.tordevio.app.mytruck.TruckManager;
import com.tordevio.app.mytruck.event.TruckChangedEvent;
import com.tordevio.app.mytruck.event.TruckSynchronizeFailedEvent;
import com.tordevio.sdk.loads.dao.Truck;
import com.tordevio.sdk.util.DashboardItem;
import com.tordevio.sdk.util.inject.InjectingApplication;

import javax.inject.Inject;

/**
 * The truck card: the driver's truck as TruckManager stored it (name, summary, where it is) and
 * when it was last synchronized. It asks TruckManager to synchronize when it is created.
 */
public class MyTruckFragment extends DashboardFragment implements LoaderManager.LoaderCallbacks<Truck> {
    /** Clear of the task fragments' (1-5), the lists' (8, 9, 14) and the news cards' (18 + position). */
    private static final int LOADER_ID = 60;

    @Inject protected TruckManager mTruckManager;

    private TextView mName;
    private TextView mSummary;
    private TextView mLocation;
    private TextView mLastSynced;
    /**
     * Set by the synchronize-failed event and cleared by the truck-changed event; read only when
     * the loader returns no truck.
     */
    private boolean mFailed;

    public static MyTruckFragment newInstance(DashboardItem item) {
        MyTruckFragment f = new MyTruckFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DASHBOARD_ITEM, item);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getActivity().getApplicationContext()).getAppComponent().inject(this);
        // Injection has to run first, or mTruckManager is still null here.
        mTruckManager.synchronize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dashboard_card_truck, container, false);
        setRootView(v);
        updateHeader(v);
        mName = v.findViewById(R.id.truck_name);
        mSummary = v.findViewById(R.id.truck_summary);
        mLocation = v.findViewById(R.id.truck_location);
        mLastSynced = v.findViewById(R.id.truck_last_synced);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // restartLoader rather than initLoader, so each call reloads the truck even when a loader
        // with this id already holds a result; the loader belongs to the activity's LoaderManager,
        // so the id has to stay unique across the whole activity.
        LoaderManager.getInstance(requireActivity()).restartLoader(LOADER_ID, null, this);
    }

    public void onEventMainThread(TruckChangedEvent event) {
        mFailed = false;
        refresh();
    }

    public void onEventMainThread(TruckSynchronizeFailedEvent event) {
        mFailed = true;
        refresh();
    }

    @Override
    public Loader<Truck> onCreateLoader(int id, Bundle args) {
        // Every id gets the same truck loader; args are ignored.
        return mTruckManager.createLoader(getContext(), 0L);
    }

    @Override
    public void onLoadFinished(Loader<Truck> loader, Truck truck) {
        // The last-synced line is written even when no truck came back.
        mLastSynced.setText(getString(R.string.dashboard_truck_last_synced, mTruckManager.getLastSynced()));
        if (truck == null) {
            // No truck: the error message if the last synchronize failed, else the no-truck
            // message, and the other two lines are cleared so values from an earlier load don't
            // remain.
            mName.setText(mFailed ? R.string.dashboard_truck_error : R.string.dashboard_truck_none);
            mSummary.setText("");
            mLocation.setText("");
            return;
        }
        mName.setText(truck.getName());
        mSummary.setText(truck.getSummary());
        final JsonElement location = truck.getLocation();
        // The location shows only when it is a JSON object with a "description"; a null, primitive
        // or array location leaves the line empty.
        final JsonObject place = location != null && location.isJsonObject() ? location.getAsJsonObject() : null;
        mLocation.setText(place != null && place.has("description") ? place.get("description").getAsString() : "");
    }

    @Override
    public void onLoaderReset(Loader<Truck> loader) {
    }
}
