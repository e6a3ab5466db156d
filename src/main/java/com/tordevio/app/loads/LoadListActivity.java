/*
 * Shows a list of loads, either active ones or history as chosen by the ACTIVE_LOADS extra, and
 * sends a selected load to a trip planner, a tablet detail pane or a detail activity. Load data
 * flows from a view-less LoadTaskFragment, which calls back onLoadComplete, into the
 * LoadListFragment. Sync events from the event bus update the shared flags mSynchronizing and
 * isRefreshing, the list's failure state and the selected load in the detail pane. onCreate
 * injects fields, registers on the bus and builds fragments only on first creation. onResume asks
 * for verification and refreshes through the task fragment.
 */
package com.tordevio.app.loads;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tordevio.app.Application;
import com.tordevio.app.InjectingActionBarDrawerActivity;
import com.tordevio.app.Prefs;
import com.tordevio.app.R;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.app.loads.event.UpdateLoadsEvent;
import com.tordevio.app.login.LoginActivity;
import com.tordevio.app.rescanning.RescanRequestListActivity;
import com.tordevio.app.scanning.PageListActivity;
import com.tordevio.app.scanning.ScanFlowHelper;
import com.tordevio.sdk.auth.AuthManager;
import com.tordevio.sdk.auth.event.DriveAxleAuthSucceededEvent;
import com.tordevio.sdk.auth.event.RequestVerifyEvent;
import com.tordevio.sdk.auth.event.VerifyFailedEvent;
import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.loads.event.SynchronizeEndedEvent;
import com.tordevio.sdk.loads.event.SynchronizeFailedEvent;
import com.tordevio.sdk.loads.event.SynchronizeStartedEvent;
import com.tordevio.sdk.scanning.RescanRequest;
import com.tordevio.sdk.scanning.UploadService;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class LoadListActivity extends InjectingActionBarDrawerActivity
        implements LoadListFragment.Callbacks, LoadTaskFragment.Callbacks {
    /**
     * Tag of the detail fragment placed in load_detail_container on tablets; getDetailFragment
     * finds it by this tag, so both must stay the same.
     */
    public static final String TAG_LOAD_DETAIL_FRAGMENT = "TAG_LOAD_DETAIL_FRAGMENT";
    /**
     * Intent extra key: false opens the history list and true or absent opens active loads. It is
     * also forwarded to the detail and trip planner activities.
     */
    public static final String ACTIVE_LOADS = "active-loads";
    protected static final String TAG_LOAD_LIST_FRAGMENT = "TAG_LOAD_LIST_FRAGMENT";
    protected static final String TAG_TASK_FRAGMENT = "TAG_TASK_FRAGMENT";
    private static final String LOG_TAG = LoadListActivity.class.getName();

    @Inject protected AuthManager mAuth;
    @Inject protected IConfig mConfig;
    @Inject protected LoadManager mLoadManager;

    /**
     * Set only when a load is opened in the tablet detail pane. After each load completion or
     * tracked sync it is re-read from LoadManager by id, so the pane shows current data.
     */
    protected Load mSelectedLoad;
    /**
     * True from SynchronizeStartedEvent until the sync ends or fails; onLoadComplete uses it to
     * skip empty results while a sync is running.
     */
    protected boolean mSynchronizing = false;
    protected boolean mActiveLoads = true;
    /**
     * Marks a sync that this activity asked for through UpdateLoadsEvent, so only that sync's end
     * or failure updates the detail pane.
     */
    private boolean isRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure here is only logged and not thrown, so the activity goes on with whatever
            // fields were set.
            InjectingApplication app = (InjectingApplication) this.getApplicationContext();
            app.getAppComponent().inject(this);
        } catch (Exception e) {
            Log.w(LOG_TAG, "Error injecting: " + e);
        }
        setContentView(R.layout.activity_load_list);

        // The bus registration lasts from onCreate to onDestroy, so events also arrive while the
        // screen is stopped; the check avoids registering twice.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }

        if (savedInstanceState == null) {
            setupNavigationDrawer();
        }

        if (Prefs.hasIdentity(this)) {
            // Defaults to true, so an intent without the extra shows active loads.
            mActiveLoads = getIntent().getBooleanExtra(ACTIVE_LOADS, true);
            if (!mActiveLoads) {
                setTitle(getString(R.string.title_history));
            } else {
                setTitle(getString(R.string.title_loads));
            }

            // After recreation the fragment manager restores the tagged fragments itself, so
            // adding them again would create duplicates.
            if (savedInstanceState == null) {
                setupFragments();
            }
        } else {
            // Without a stored identity this screen finishes; sign-in starts it again.
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Runs each time the screen becomes visible. Android can refuse to start a service
            // with IllegalStateException when the app is not allowed to, and that is logged so the
            // screen still opens.
            startService(new Intent(this, UploadService.class));
        } catch (IllegalStateException e) {
            Log.w(LOG_TAG, "Failed to start UploadService: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    /**
     * The list fragment is placed in loads_container and the task fragment is added by tag alone,
     * without a view. If a task fragment already holds loads, they go straight to the list; if it
     * holds none, it refetches.
     */
    protected void setupFragments() {
        if (getFragment() == null) {
            LoadListFragment fragment = new LoadListFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.loads_container, fragment, TAG_LOAD_LIST_FRAGMENT)
                    .commit();
        }

        if (getTaskFragment() == null) {
            // Passes this screen's active-or-history choice to the task fragment.
            LoadTaskFragment fragment = LoadTaskFragment.newInstance(mActiveLoads);
            getSupportFragmentManager().beginTransaction().add(fragment, TAG_TASK_FRAGMENT).commit();
        } else {
            if (getTaskFragment().getLoads() == null) {
                getTaskFragment().refetch();
            } else {
                getFragment().setLoads(getTaskFragment().getLoads(), getTaskFragment().getRescanRequests());
            }
        }

        // The ARG_LOAD_ID extra is used only on tablets, where it goes through the same routing as
        // a tap on that load.
        if (mIsTablet && getIntent().hasExtra("ARG_LOAD_ID")) {
            String selectedLoadId = getIntent().getStringExtra("ARG_LOAD_ID");
            this.onItemSelected(selectedLoadId);
        }
    }

    @Override
    protected DrawerLayout getDrawerLayoutView() {
        return findViewById(R.id.drawer_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the teaser placeholder whenever a detail fragment exists, including one restored
        // after recreation.
        if (mIsTablet && getDetailFragment() != null) {
            findViewById(R.id.load_teaser).setVisibility(View.GONE);
        }

        if (Prefs.hasIdentity(this)) {
            // Posted on every resume while an identity is stored; the refresh below runs in either
            // case.
            mEventBus.post(new RequestVerifyEvent());
        }

        refresh();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // History is opened with left slides by onHistorySelected, so leaving it slides right, the
        // reverse of entry.
        if (!mActiveLoads) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On tablets the detail fragment is hosted here and not in its own activity, so results
        // are passed on to it. The refresh then shows changes made in the activity that returned,
        // such as the rescan list started with request code 0.
        if (mIsTablet && getDetailFragment() != null) {
            getDetailFragment().onActivityResult(requestCode, resultCode, data);
        }
        refresh();
    }

    /**
     * Click handler for a button inside a list row; getPositionForView maps the button back to its
     * row. The button is disabled while this runs and enabled again at the end, even when no row
     * is found.
     */
    public void scanDocs(View view) {
        view.setEnabled(false);
        int listPos = getFragment().getListView().getPositionForView(view);
        if (listPos != ListView.INVALID_POSITION) {
            Intent intent = new Intent(this, PageListActivity.class);
            ScanFlowHelper.fillPageListIntent(intent, getFragment().getLoadAt(listPos), new HashMap<>());
            intent.putExtra(PageListActivity.ARG_PASSTHRU, true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }

        view.setEnabled(true);
    }

    public void rescanDocs(View view) {
        view.setEnabled(false);
        int listPos = getFragment().getListView().getPositionForView(view);
        if (listPos != ListView.INVALID_POSITION) {
            Intent intent = new Intent(this, RescanRequestListActivity.class);
            intent.putExtra(RescanRequestListActivity.ARG_LOAD_ID, getFragment().getLoadAt(listPos).getId());
            Analytics.logEvent(Analytics.LoadsEvent.LOAD_LIST_RESCAN);
            // Started for a result so that onActivityResult refreshes the list when the user comes
            // back.
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }

        view.setEnabled(true);
    }

    protected LoadListFragment getFragment() {
        return (LoadListFragment)
                getSupportFragmentManager().findFragmentByTag(LoadListActivity.TAG_LOAD_LIST_FRAGMENT);
    }

    protected LoadDetailFragment getDetailFragment() {
        return (LoadDetailFragment)
                getSupportFragmentManager().findFragmentByTag(LoadListActivity.TAG_LOAD_DETAIL_FRAGMENT);
    }

    protected LoadTaskFragment getTaskFragment() {
        return (LoadTaskFragment) getSupportFragmentManager().findFragmentByTag(LoadListActivity.TAG_TASK_FRAGMENT);
    }

    /**
     * Both refresh and refetch pass the call to the task fragment, and do nothing when this
     * instance has none.
     */
    public void refresh() {
        Log.d(LOG_TAG, "refresh()");
        if (getTaskFragment() != null) {
            getTaskFragment().refresh();
        }
    }

    @Override
    public void refetch() {
        Log.d(LOG_TAG, "refetch()");
        if (getTaskFragment() != null) {
            getTaskFragment().refetch();
        }
    }

    @Override
    public void onEvent(VerifyFailedEvent e) {}

    /**
     * Goes through refetch(), which does nothing for an instance without a task fragment, such as
     * one started without an identity.
     */
    public void onEvent(DriveAxleAuthSucceededEvent e) {
        refetch();
    }

    public void onEvent(SynchronizeStartedEvent e) {
        Log.d(LOG_TAG, "Synchronize started.");
        mSynchronizing = true;
        if (getFragment() != null) {
            // Clears any earlier failure display as soon as a new sync starts.
            getFragment().setFailed(false);
        }
    }

    /**
     * isRefreshing is set only by UpdateLoadsEvent, so the detail pane is updated only for syncs
     * started from there, and only while a load is selected in a detail pane (tablets).
     */
    public void onEvent(SynchronizeEndedEvent e) {
        Log.d(LOG_TAG, "Synchronize finished.");
        mSynchronizing = false;

        if (isRefreshing) {
            isRefreshing = false;
            Log.d(LOG_TAG, "SynchronizeEndedEvent()");
            if (mSelectedLoad != null && getDetailFragment() != null) {
                mSelectedLoad = mLoadManager.getLoad(mSelectedLoad.getId());
                getDetailFragment().updateLoad(mSelectedLoad);
            }
        }
    }

    /**
     * The last sync time is shown alongside the failure state, when this instance has a list.
     */
    public void onEvent(SynchronizeFailedEvent e) {
        Log.d(LOG_TAG, "Synchronize failed.");
        mSynchronizing = false;
        if (getFragment() != null) {
            getFragment().setFailed(true, mLoadManager.getLastSynced());
        }

        if (isRefreshing) {
            isRefreshing = false;
            Log.d(LOG_TAG, "SynchronizeFailedEvent()");
            if (mSelectedLoad != null && getDetailFragment() != null) {
                mSelectedLoad = mLoadManager.getLoad(mSelectedLoad.getId());
                getDetailFragment().updateLoad(mSelectedLoad);
            }
        }
    }

    public void onEvent(UpdateLoadsEvent e) {
        Log.d(LOG_TAG, "UpdateLoadsEvent.");
        isRefreshing = true;
        // The flag is set before the sync starts, so the end or failure handler sees it even if
        // that event comes back at once.
        mLoadManager.synchronize();
    }

    @Override
    public void onItemSelected(String id) {

        // May be null for an unknown id. A null load skips the trip planner, and on tablets it
        // clears mSelectedLoad.
        Load load = mLoadManager.getLoad(id);

        // Three routes in order: the trip planner, when the application reports its credentials
        // and the load enables it; the detail pane on tablets; otherwise the detail activity.
        if (((Application) getApplication()).hasHereCredentials()
                && load != null
                && load.isTripPlannerEnabled()) {

            Intent intent = new Intent(this, TripPlannerActivity.class);
            intent.putExtra(TripPlannerActivity.ARG_LOAD_ID, id);
            intent.putExtra(ACTIVE_LOADS, mActiveLoads);
            Analytics.logEvent(Analytics.LoadsEvent.LOAD_LIST_WORK);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else if (mIsTablet) {
            findViewById(R.id.load_teaser).setVisibility(View.GONE);
            mSelectedLoad = load;
            LoadDetailFragment fragment = LoadDetailFragment.newInstance(
                    id, getIntent().getBooleanExtra("ARG_SCROLL_TO_CURRENT", false));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.load_detail_container, fragment, TAG_LOAD_DETAIL_FRAGMENT)
                    .commit();
        } else {
            final Intent intent = new Intent(this, LoadDetailActivity.class);
            intent.putExtra(LoadDetailFragment.ARG_LOAD_ID, id);
            intent.putExtra(ACTIVE_LOADS, mActiveLoads);
            Analytics.logEvent(Analytics.LoadsEvent.LOAD_LIST_DETAIL);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @Override
    public void onHistorySelected() {
        // History is another instance of this same activity with ACTIVE_LOADS set to false.
        final Intent intent = new Intent(this, LoadListActivity.class);
        intent.putExtra(ACTIVE_LOADS, false);
        Analytics.logEvent(Analytics.LoadsEvent.LOAD_LIST_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onLoadComplete(List<Load> loads, List<RescanRequest> rescanRequests, boolean showHistory) {
        // Called by the task fragment. A result that comes before the list fragment exists is
        // dropped, not kept for later.
        if (loads == null || getFragment() == null) return;

        // An empty result during a sync is ignored, so the list keeps its previous rows and is not
        // blanked before the sync finishes.
        if (loads.isEmpty() && mSynchronizing) return;

        getFragment().setLoads(loads, rescanRequests, showHistory);

        if (mIsTablet && (mSelectedLoad != null)) {
            // Re-read by id. If the load no longer exists, mSelectedLoad becomes null and the pane
            // and list selection are left as they were.
            mSelectedLoad = mLoadManager.getLoad(mSelectedLoad.getId());
            if (mSelectedLoad == null || getDetailFragment() == null || getFragment() == null) return;

            getDetailFragment().updateLoad(mSelectedLoad);
            getFragment().setSelected(mSelectedLoad.getId());
        }
    }

    /**
     * True only when both intents name the same component. If either component is null the result
     * is false, even when both are null; actions and extras are not compared.
     */
    public static boolean compareIntents(Intent one, Intent two) {
        if (one.getComponent() == null || two.getComponent() == null) {
            return false;
        }

        return one.getComponent().equals(two.getComponent());
    }
}
