/*
 * Has no UI of its own: it starts syncs of loads and rescan requests, reads both through the
 * loader framework, and hands the combined result to its activity through
 * Callbacks.onLoadComplete. Loader 11 yields a LoadManager.LoaderResult holding the loads and a
 * hide-non-active flag, and loader 12 yields the rescan request list. onLoadFinished merges
 * whichever result arrives into mLoads and mRequests. While resumed, the fragment is registered on
 * the EventBus, and either list-changed event restarts both loaders through refresh.
 */
package com.tordevio.app.loads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.loads.event.LoadListChangedEvent;
import com.tordevio.sdk.scanning.RescanManager;
import com.tordevio.sdk.scanning.RescanRequest;
import com.tordevio.sdk.scanning.event.RescanRequestListChangedEvent;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.inject.InjectingFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LoadTaskFragment extends InjectingFragment implements LoaderManager.LoaderCallbacks {
    private static final String LOG_TAG = LoadTaskFragment.class.getName();

    protected static final String ARG_ACTIVE = "ARG_ACTIVE";

    public interface Callbacks {
        public void onLoadComplete(List<Load> loads, List<RescanRequest> requests, boolean isHidingNonActiveLoads);
    }

    protected static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onLoadComplete(List<Load> loads, List<RescanRequest> requests, boolean isHidingNonActiveLoads) {}
    };

    @Inject protected IConfig mConfig;
    @Inject protected LoadManager mLoadManager;
    @Inject protected RescanManager mRescanManager;
    @Inject protected EventBus mEventBus;

    protected List<Load> mLoads;
    protected List<RescanRequest> mRequests;
    /**
     * Null when the fragment is created without arguments, in which case the load loader is built
     * without an active filter.
     */
    protected Boolean mActiveLoads;
    /**
     * Taken from the last load loader result and passed along with every callback.
     */
    protected boolean mIsHidingNonActiveLoads = false;

    protected Callbacks mCallbacks = sDummyCallbacks;

    /**
     * Leaves the arguments unset, so mActiveLoads stays null and loader 11 is created without a
     * filter.
     */
    public static LoadTaskFragment newInstance() {
        final LoadTaskFragment fragment = new LoadTaskFragment();
        return fragment;
    }

    public static LoadTaskFragment newInstance(boolean activeLoads) {
        final LoadTaskFragment fragment = new LoadTaskFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_ACTIVE, activeLoads);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InjectingApplication appContext = (InjectingApplication) getActivity().getApplicationContext();
        appContext.getAppComponent().inject(this);

        setRetainInstance(true);

        if (getArguments() != null) {
            // The default of true applies only when the bundle lacks the key; newInstance(boolean)
            // always sets it.
            mActiveLoads = getArguments().getBoolean(ARG_ACTIVE, true);
        }

        // A retained instance is not created again when its activity is recreated.
        Log.d(LOG_TAG, "Starting load manager sync");
        // The syncs are only started here; refresh then reads what is stored now, and it runs
        // again whenever a list-changed event arrives.
        mRescanManager.synchronize();
        mLoadManager.synchronize();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause; a change posted while the
        // fragment is paused does not trigger a refresh.
        mEventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mEventBus.unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCallbacks = sDummyCallbacks;
    }

    /**
     * Only starts the syncs and does not restart the loaders itself.
     */
    public void refetch() {
        mRescanManager.synchronize();
        mLoadManager.synchronize();
    }

    public void refresh() {
        // Does nothing while detached, because the loader manager comes from the activity.
        if (getActivity() != null) {
            Log.d(LOG_TAG, "Starting load database loader");
            Bundle args = null;

            if (mActiveLoads != null) {
                args = new Bundle();
                args.putBoolean(ARG_ACTIVE, mActiveLoads);
            }

            // 11 = load loader, 12 = rescan request loader
            getActivity().getSupportLoaderManager().restartLoader(11, args, this);
            // restartLoader drops any running loader with the same id and starts a new one, so
            // each call produces fresh results; loader 12 gets the same args, but its creation
            // ignores them.
            getActivity().getSupportLoaderManager().restartLoader(12, args, this);
        }
    }

    public List<Load> getLoads() {
        return mLoads;
    }

    public List<RescanRequest> getRescanRequests() {
        return mRequests;
    }

    /**
     * EventBus delivers each event to the onEvent method of registered subscribers whose parameter
     * type matches.
     */
    public void onEvent(LoadListChangedEvent event) {
        refresh();
    }

    public void onEvent(RescanRequestListChangedEvent event) {
        refresh();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;

        switch (id) {
        case 11:
            // Null args mean no active filter was requested.
            if (args == null) {
                loader = mLoadManager.createLoader(getActivity());
            } else {
                loader = mLoadManager.createLoader(getActivity(), args.getBoolean(ARG_ACTIVE));
            }
            break;
        case 12:
            loader = mRescanManager.createLoader(getActivity());
            break;
        }

        // Null for any id other than 11 or 12.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        if (11 == loader.getId()) {
            LoadManager.LoaderResult result = (LoadManager.LoaderResult)data;
            // A null result keeps the previous loads.
            if (result != null) {
                Log.d(LOG_TAG, "LoadTaskFragment load loader finished");
                mLoads = result.getLoads();
                mIsHidingNonActiveLoads = result.isHidingNonActiveLoads();
            }
        } else if (12 == loader.getId()) {
            Log.d(LOG_TAG, "LoadTaskFragment rescan loader finished");
            mRequests = (List<RescanRequest>)data;
        }

        if (mRequests == null) {
            // Missing requests count as an empty list, so the callback can fire as soon as the
            // loads arrive. For example, if loader 11 finishes first, the host gets the loads with
            // no requests, then a second call with both once loader 12 finishes.
            mRequests = new ArrayList<>();
        }

        // Nothing is reported until the load loader has produced a list at least once.
        if (mLoads != null && mRequests != null) {
            mCallbacks.onLoadComplete(mLoads, mRequests, mIsHidingNonActiveLoads);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {}
}
