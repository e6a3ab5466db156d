/*
 * Displays loads in a list with a sync-error header above them, and forwards user actions to its
 * hosting activity through Callbacks. The host pushes data in with setLoads and failure state with
 * setFailed; setLoads rebuilds the adapter while keeping the scroll position, and setFailed shows
 * or hides the header text. Selection is tracked by load id: setSelected finds the matching LOAD
 * row, marks it in the adapter and stores its adapter index in mActivatedPosition, which
 * getSelectedLoadId and the saved instance state read back. The instance is retained, so fields
 * such as mLoads and mFailed outlive view recreation, while mHeader is inflated anew with each
 * view.
 */
package com.tordevio.app.loads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevio.app.Application;
import com.tordevio.app.R;
import com.tordevio.app.documents.SwipeRefreshListFragment;
import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.scanning.RescanRequest;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LoadListFragment extends SwipeRefreshListFragment {
    private static final String LOG_TAG = LoadListFragment.class.getName();

    protected static final String STATE_ACTIVATED_POSITION = "activated_position";

    public interface Callbacks {
        public void onItemSelected(String id);
        public void onHistorySelected();
        public void refetch();
    }

    /**
     * No-op callbacks used while detached, so refresh and click events that arrive without an
     * activity are dropped instead of reaching a null reference.
     */
    protected static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String id) {}
        @Override
        public void onHistorySelected() {}
        @Override
        public void refetch() {}
    };

    protected Callbacks mCallbacks = sDummyCallbacks;
    /**
     * Index into the adapter of the selected load, with header rows not counted, or
     * INVALID_POSITION when nothing is selected.
     */
    protected int mActivatedPosition = ListView.INVALID_POSITION;
    protected List<Load> mLoads;
    protected View mHeader;
    /**
     * Set by setFailed and read in onResume to restore the error text on a freshly inflated
     * header.
     */
    protected boolean mFailed;
    /**
     * Passed to the adapter on every rebuild, including the two-argument setLoads calls made from
     * setFailed.
     */
    protected boolean mShowHistoryLink = false;

    @Inject protected LoadManager mLoadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InjectingApplication appContext = (InjectingApplication) getActivity().getApplicationContext();
        // Fills the @Inject fields, including mLoadManager, which onResume relies on.
        appContext.getAppComponent().inject(this);

        // Retaining keeps the loaded data and the failure state when the activity is recreated;
        // only the views are rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new header is inflated with each view, so any error text shown earlier is lost here
        // and put back in onResume.
        mHeader = inflater.inflate(R.layout.header_sync_error, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header must be added before an adapter is set, so detach any existing adapter first
        if (getListView().getAdapter() == null) {
            getListView().addHeaderView(mHeader);
        } else {
            ListAdapter adapter = getListView().getAdapter();
            getListView().setAdapter(null);
            getListView().addHeaderView(mHeader);
            getListView().setAdapter(adapter);
        }

        // If we're on a tablet, change the listview mode to single selection to indicate which load is being viewed
        if (getResources().getBoolean(R.bool.is_tablet)) {
            setActivateOnItemClick(true);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            mActivatedPosition = savedInstanceState.getInt(STATE_ACTIVATED_POSITION);
        }

        Application application = (Application) getContext().getApplicationContext();
        // Color.parseColor throws IllegalArgumentException if the tint string is not a recognised
        // color.
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor(application.getTintColor()));

        setOnRefreshListener(() -> {
            Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout");
            // Pull-to-refresh only asks the host to refetch; the spinner is stopped later by
            // setLoads or setFailed.
            mCallbacks.refetch();
        });

        getListView().setContentDescription(getActivity().getString(R.string.desc_load_list));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time so that every later mCallbacks call reaches a real host.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Swaps back to the no-op callbacks so the detached activity is neither called nor kept
        // reachable.
        mCallbacks = sDummyCallbacks;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The header view may have been recreated since the failure, so the message is rebuilt
        // using the manager's last sync time.
        if (mFailed && mLoadManager != null) {
            setFailed(mFailed, mLoadManager.getLastSynced());
        }
    }
    
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
    	// shift position if header is visible
    	if (position >= getListView().getHeaderViewsCount()) {
    	    super.onListItemClick(listView, view, position, id);

    		// Adapter indexes exclude header rows: with one header, a tap at list position 3 reads
    		// adapter item 2, and a tap on the header at position 0 is ignored by the check above.
    		LoadListItem item = ((LoadListAdapter) getListAdapter()).getItem(position - getListView().getHeaderViewsCount());
    		switch (item.getItemType()) {
    		case HISTORY_LINK:
    			mCallbacks.onHistorySelected();
    			break;
    		case LOAD:
    			// The selection is resolved by the item's load id, so the position argument plays
    			// no part in it.
    			this.setActivatedPosition(item, position);
    			mCallbacks.onItemSelected(item.getLoad().getId());
    			break;
    		default:
    			break;
    		}
    	}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
    }

    public void setLoads(List<Load> loads, List<RescanRequest> requests) {
    	// save listview pos
        Parcelable state = getListView().onSaveInstanceState();

        mLoads = loads;
        LoadListAdapter adapter = LoadListAdapter.fromLoads(getActivity(), mLoads, requests, mShowHistoryLink);
        setListAdapter(adapter);

        getListView().onRestoreInstanceState(state);
    }

    /**
     * Entry point for fresh data: it stops the refresh spinner and remembers the history-link
     * choice for later rebuilds before delegating.
     */
    public void setLoads(List<Load> loads, List<RescanRequest> requests, boolean showHistoryLink) {
        setRefreshing(false);
        mShowHistoryLink = showHistoryLink;
        setLoads(loads, requests);
    }

    public boolean hasLoads() {
        // True once any list has been set, even an empty one; setFailed can install an empty list
        // and so make this true.
        return mLoads != null;
    }

    public Load getLoadAt(int position) {
        // The position here is in list view terms, counting header rows, unlike the adapter
        // indexes used elsewhere in this class.
        LoadListItem item = (LoadListItem)this.getListView().getItemAtPosition(position);
        Load load = null;
        // A history link row yields null.
        switch (item.getItemType()) {
        case LOAD:
            load = item.getLoad();
            break;
        case HISTORY_LINK:
            load = null;
            break;
        }
        return load;
    }

    public void setFailed(boolean failed) {
        setFailed(failed, null);
    }

    public void setFailed(boolean failed, String lastSynced) {
        mFailed = failed;

        // Either outcome ends a pending refresh.
        setRefreshing(false);

        if (failed) {
            if (lastSynced == null) {
                // With no known sync time, the message reads "Never".
                lastSynced = "Never";
            }

            showHeader(getResources().getString(R.string.loads_sync_error_with_time, lastSynced));

            // When nothing has been shown yet, an empty list is installed so the list has an
            // adapter beneath the error header.
            if (mLoads == null || mLoads.isEmpty() || getListAdapter() == null) {
                setLoads(new ArrayList<Load>(), new ArrayList<RescanRequest>());
            }
        } else {
            hideHeader();
        }
    }

    protected void setActivatedPosition(LoadListItem item, int position) {
        setSelected(item.getLoad().getId());
    }

    public String getSelectedLoadId() {
        String loadId = null;
        LoadListAdapter adapter = (LoadListAdapter) getListAdapter();

        // mActivatedPosition is an adapter index; -1 (INVALID_POSITION) or a missing adapter
        // yields null.
        if (adapter != null && mActivatedPosition >= 0) {
            loadId = adapter.getItem(mActivatedPosition).getLoad().getId();
        }

        return loadId;
    }

    public void setSelected(String loadId) {
        if (loadId == null) {
            return;
        }

        Log.d(LOG_TAG, "setSelected(): " + loadId);

        // Requires an adapter to be set already, because getCount is called on it directly.
        final LoadListAdapter adapter = (LoadListAdapter) getListAdapter();
        int numberOfItems = adapter.getCount();
        // Linear scan for the first LOAD row with this id; if none matches, the adapter and
        // mActivatedPosition keep their previous selection.
        for (int i = 0; i < numberOfItems; i++) {
            LoadListItem item = adapter.getItem(i);
            if (item != null
                    && item.getItemType() == LoadListItem.ItemType.LOAD
                    && item.getLoad().getId().equals(loadId)) {
                Log.d(LOG_TAG, "Found selection");
                adapter.setSelected(i);
                mActivatedPosition = i;
                break;
            }
        }

        // Runs even when no row matched, making the list rebuild its rows from the adapter.
        adapter.notifyDataSetInvalidated();
    }

    protected void showHeader(String errorMessage) {
        // mHeader is null before onCreateView has run, and the message is then dropped; onResume
        // shows it again if mFailed is set.
        if (mHeader != null) {
            TextView text = mHeader.findViewById(R.id.label_error);
            text.setText(errorMessage);
            text.setVisibility(View.VISIBLE);
        }
    }

    protected void hideHeader() {
        if (mHeader != null) {
            TextView text = mHeader.findViewById(R.id.label_error);
            text.setVisibility(View.GONE);
        }
    }
}
