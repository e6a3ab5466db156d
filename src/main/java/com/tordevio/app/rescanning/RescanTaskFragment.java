/*
 * A headless fragment that, on creation, asks RescanManager to synchronize and restarts a loader
 * created by that manager. Each loaded list goes to the host activity through Callbacks. The host
 * must implement Callbacks, since onAttach casts to it. setRetainInstance keeps the fragment
 * across configuration changes, so the first fetch runs once per retained instance. refetch
 * repeats the sync and loader restart on demand.
 */
package com.tordevio.app.rescanning;

import android.app.Activity;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.tordevio.sdk.scanning.RescanManager;
import com.tordevio.sdk.scanning.RescanRequest;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.inject.InjectingFragment;

import java.util.List;

import javax.inject.Inject;

/**
 * A headless fragment that syncs the rescan requests and loads them for its host.
 */
public class RescanTaskFragment extends InjectingFragment implements LoaderManager.LoaderCallbacks<List<RescanRequest>> {
    /**
     * Id of the single loader this fragment owns; restartLoader with it drops any earlier load
     * under the same id.
     */
    private static final int LOADER_RESCAN_REQUESTS = 13;

    public interface Callbacks {
        void onLoadComplete(List<RescanRequest> data);
    }

    @Inject protected RescanManager mRescanManager;

    private Callbacks mCallbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callbacks fails here with ClassCastException. When a
        // retained fragment is reattached, the field is pointed at the new activity.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) requireActivity().getApplicationContext()).getAppComponent().inject(this);
        setRetainInstance(true);
        refetch();
    }

    /** Syncs the requests with the backend and loads them again. */
    public void refetch() {
        mRescanManager.synchronize();
        // restartLoader, not initLoader, so a cached list from an earlier load is not delivered as
        // the result of this refetch.
        LoaderManager.getInstance(this).restartLoader(LOADER_RESCAN_REQUESTS, null, this);
    }

    @Override
    public Loader<List<RescanRequest>> onCreateLoader(int id, Bundle args) {
        return mRescanManager.createLoader(requireContext());
    }

    @Override
    public void onLoadFinished(Loader<List<RescanRequest>> loader, List<RescanRequest> data) {
        mCallbacks.onLoadComplete(data);
    }

    @Override
    public void onLoaderReset(Loader<List<RescanRequest>> loader) {
    }
}
