/*
 * Hosts a list of sent documents, together with local documents, in DocumentListFragment, and
 * opens a details or rescan screen when an item is picked. Every onResume, menu refresh, deletion
 * or ready details response calls refresh(true). That call asks DocumentManager for local and sent
 * documents, filtered by a load's order number when ARG_LOAD_ID is set and by the visibility
 * window from preferences, and adds or refetches the headless RescanTaskFragment. Results come
 * back later as EventBus events. The handlers store them in fields and pass the list to the
 * fragment only once both sent documents and rescan requests have arrived.
 */
package com.tordevio.app.documents;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.tordevio.app.InjectingActionBarDrawerActivity;
import com.tordevio.app.R;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.app.analytics.Analytics.DocumentEvent;
import com.tordevio.app.rescanning.RescanRequestDetailActivity;
import com.tordevio.app.rescanning.RescanTaskFragment;
import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.scanning.RescanRequest;
import com.tordevio.sdk.scanning.SentDocumentResponse.SentDocument;
import com.tordevio.sdk.scanning.event.DocumentDeletedEvent;
import com.tordevio.sdk.scanning.event.DocumentDetailsFetchedEvent;
import com.tordevio.sdk.scanning.event.DocumentListChangedEvent;
import com.tordevio.sdk.scanning.event.LocalDocumentsLoadedEvent;
import com.tordevio.sdk.scanning.event.RescanRequestListChangedEvent;
import com.tordevio.sdk.scanning.event.SynchronizeFailedEvent;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * Acts as the callback target for both the list fragment and the rescan task fragment; on tablets
 * (mIsTablet, from the base class) details open in a second pane inside this layout instead of a
 * new activity.
 */
public class DocumentListActivity extends InjectingActionBarDrawerActivity implements
        DocumentListFragment.Callbacks, RescanTaskFragment.Callbacks
{

    private static final String LOG_TAG = DocumentListActivity.class.getName();

    public static final int RESULT_DOCUMENT_DELETED = 2034;

    public static final String ARG_FROM_SCAN_FLOW = "ARG_FROM_SCAN_FLOW";

    public static final String ARG_LOAD_ID = "ARG_LOAD_ID";

    /**
     * Tag of the RescanTaskFragment, which is added without a view, so this tag is the only way to
     * find it again.
     */
    protected static final String TAG_TASK_FRAGMENT = "TAG_TASK_FRAGMENT";

    public static final String TAG_DOCUMENTS_LIST_FRAGMENT = "TAG_DOCUMENTS_LIST_FRAGMENT";

    public static final String TAG_DETAILS_FRAGMENT = "TAG_DETAILS_FRAGMENT";

    @Inject
    protected DocumentManager mDocumentManager;

    @Inject
    protected LoadManager mLoadManager;

    @Inject
    protected EventBus mEventBus;

    /**
     * Set from ARG_FROM_SCAN_FLOW and handed to the list fragment when it is created and on every
     * setDocuments call.
     */
    protected boolean mFromScanFlow;

    /**
     * Null means sent documents are fetched without a load filter; otherwise refresh resolves the
     * load and filters by its order number.
     */
    protected String mLoadId;

    /**
     * Sent documents built up across DocumentListChangedEvents: replaced by a from-start event and
     * appended to by any other.
     */
    protected List<SentDocument> mDocuments;

    protected List<Document> mLocalDocuments;

    /**
     * These two flags gate display and are only ever set to true here, so after both fetches have
     * reported once, every later event of either kind redraws the list at once.
     */
    protected boolean mDocsLoaded = false;

    protected boolean mRequestsLoaded = false;

    /**
     * Used when the visibility preference is missing or not a whole number.
     */
    protected final int DEFAULT_VISIBILITY_DAYS = 30;

    /**
     * 24 × 60 × 60; turns visibility days into the seconds window that fetchSent takes, e.g. 30
     * days → 2,592,000 seconds.
     */
    protected final int SECONDS_IN_DAY = 86400;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Injection follows here, so mDocumentManager and mLoadManager are set before onResume's
        // refresh uses them.
        super.onCreate(savedInstanceState);

        ((InjectingApplication) this.getApplicationContext()).getAppComponent().inject(this);

        setContentView(R.layout.activity_document_list);

        // Missing extras leave the field defaults (false, null); onNewIntent instead resets both
        // fields explicitly.
        if (getIntent().hasExtra(ARG_FROM_SCAN_FLOW)) {
            mFromScanFlow = getIntent().getBooleanExtra(ARG_FROM_SCAN_FLOW, false);
        }

        if (getIntent().hasExtra(ARG_LOAD_ID)) {
            mLoadId = getIntent().getStringExtra(ARG_LOAD_ID);
        }

        // On recreation the fragment manager restores the tagged list fragment by itself, so
        // adding it again would create a second one; the drawer is likewise set up only on a fresh
        // start.
        if (savedInstanceState == null) {
            DocumentListFragment fragment = DocumentListFragment.newInstance(mFromScanFlow);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.documents_container, fragment, TAG_DOCUMENTS_LIST_FRAGMENT)
                    .commit();
            setupNavigationDrawer();
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Log.d(LOG_TAG,
                "onNewIntent(): " + intent.hasExtra(ARG_LOAD_ID) + ", "
                        + intent.hasExtra(ARG_FROM_SCAN_FLOW));
        // Makes later getIntent calls see the new extras.
        setIntent(intent);

        // Each field is reset when its extra is absent, so a new intent without a load clears the
        // earlier load filter.
        if (intent.hasExtra(ARG_LOAD_ID)) {
            mLoadId = intent.getStringExtra(ARG_LOAD_ID);
        } else {
            mLoadId = null;
        }

        if (intent.hasExtra(ARG_FROM_SCAN_FLOW)) {
            mFromScanFlow = intent.getBooleanExtra(ARG_FROM_SCAN_FLOW, false);
        } else {
            mFromScanFlow = false;
        }

        // We only want to update the navigation drawer menu if it is a tablet
        if (mIsTablet) {
            populateNavigationDrawer();
        }

        // The list fragment may be missing when the activity is reused; otherwise only its
        // scan-flow flag changes, and the onResume that follows refetches for the new load.
        if (getListFragment() == null) {
            Log.d(LOG_TAG, "ListFragment is null");
            DocumentListFragment fragment = DocumentListFragment.newInstance(mFromScanFlow);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.documents_container, fragment, TAG_DOCUMENTS_LIST_FRAGMENT)
                    .commit();
            setupNavigationDrawer();
        } else {
            Log.d(LOG_TAG, "ListFragment is not null");
            getListFragment().setScanFlowFlag(mFromScanFlow);
        }
    }

    /**
     * reallyRefresh goes to fetchSent unchanged and, when true, also starts the rescan request
     * fetch; local documents are requested on every call.
     */
    @Override
    public void refresh(boolean reallyRefresh)
    {
        Log.d(LOG_TAG, "refresh(): " + reallyRefresh);

        fetchLocalDocuments();

        // The preference is stored as a string, so it is parsed here: "7" gives 7 × 86400 =
        // 604,800 seconds, while "abc" logs an error and keeps 30 days.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String visibilityVal =
                prefs.getString(getString(R.string.pref_key_document_visibility), null);

        Integer visibilityDays = DEFAULT_VISIBILITY_DAYS;
        if (visibilityVal != null) {
            try {
                visibilityDays = Integer.parseInt(visibilityVal);
            } catch (NumberFormatException e) {
                Log.e(LOG_TAG, "Error parsing document visibility days, defaulting to "
                        + DEFAULT_VISIBILITY_DAYS, e);
            }
        } else {
            Log.d(LOG_TAG, "No document visibility preference selected, defaulting to "
                    + DEFAULT_VISIBILITY_DAYS);
        }

        Integer secondsPriorToNow = visibilityDays * SECONDS_IN_DAY;

        // If the load id no longer resolves, no sent-document fetch is made, so this call produces
        // no DocumentListChangedEvent.
        if (mLoadId != null) {
            Load load = mLoadManager.getLoad(mLoadId);
            if (load != null) {
                Log.d(LOG_TAG, "Fetching documents with load: " + load.getOrderNumber());
                mDocumentManager.fetchSent(reallyRefresh, load.getOrderNumber(), secondsPriorToNow);
            } else {
                Log.d(LOG_TAG, "Not fetching documents, could not find load...");
            }
        } else {
            Log.d(LOG_TAG, "Fetching documents without a load...");
            mDocumentManager.fetchSent(reallyRefresh, secondsPriorToNow);
        }

        // The task fragment is created lazily here rather than in onCreate; if one already exists,
        // it is asked to refetch instead.
        if (reallyRefresh) {
            // Add the rescan task fragment if missing, otherwise have it refetch
            if (getTaskFragment() == null) {
                RescanTaskFragment taskFragment = new RescanTaskFragment();
                getSupportFragmentManager().beginTransaction().add(taskFragment, TAG_TASK_FRAGMENT)
                        .commit();
            } else {
                getTaskFragment().refetch();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d(LOG_TAG, "onResume()");
        // Every return to the screen forces a full refresh, including the first one after
        // onCreate.
        refresh(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.document_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Returns true without calling super, so the inflated menu is always shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
        case R.id.menu_action_refresh:
            // Starts the fragment's refresh indicator before the asynchronous fetch begins.
            getListFragment().setRefreshing(true);
            refresh(true);
            break;
        }

        // Every item, including refresh, still reaches the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(SentDocument item)
    {
        // A rescan request id takes priority: such items open the rescan screen whatever their
        // readiness, while other items open details only when ready and are ignored otherwise.
        if (item.getRescanRequestId() == null) {
            if (item.isReady()) {
                startSentDocumentDetails(item);
            }
        } else {
            startRescan(item);
        }
    }

    @Override
    public void requestDetails(SentDocument item)
    {
        // The response comes back as a DocumentDetailsFetchedEvent, whose handler calls this
        // method again every RETRY_DELAY until the document is ready.
        mDocumentManager.fetchDetails(item.getDetailsUrl());
    }

    protected void startRescan(SentDocument item)
    {
        Intent i = new Intent(this, RescanRequestDetailActivity.class);
        // The load id is passed along only when one is set.
        i.putExtra("ARG_RESCAN_REQUEST_ID", item.getRescanRequestId());
        if (mLoadId != null) {
            i.putExtra(ARG_LOAD_ID, mLoadId);
        }
        Analytics.logEvent(DocumentEvent.DOCUMENT_LIST_RESCAN);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    protected void startSentDocumentDetails(SentDocument item)
    {
        Analytics.logEvent(DocumentEvent.DOCUMENT_LIST_DETAIL);
        // Tablets swap the detail pane in place; phones start DocumentDetailActivity with the same
        // two arguments.
        if (mIsTablet) {
            Bundle arguments = new Bundle();
            arguments.putString("ARG_SENT_DOC_DETAILS_URL",
                    item.getDetailsUrl());
            arguments.putString("ARG_SENT_DOC_UUID", item.getUuid());
            DocumentDetailFragment fragment = new DocumentDetailFragment();
            fragment.setArguments(arguments);
            // commitAllowingStateLoss lets this run even after the activity's state has been
            // saved, at the cost of the transaction being lost if that state is later restored.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.document_detail_container, fragment, TAG_DETAILS_FRAGMENT)
                    .commitAllowingStateLoss();
        } else {
            Intent i = new Intent(this, DocumentDetailActivity.class);
            i.putExtra("ARG_SENT_DOC_DETAILS_URL", item.getDetailsUrl());
            i.putExtra("ARG_SENT_DOC_UUID", item.getUuid());
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @Override
    protected boolean shouldCloseDrawerForScanFlow()
    {
        return true;
    }

    @Override
    protected DrawerLayout getDrawerLayoutView()
    {
        return findViewById(R.id.drawer_layout);
    }

    /**
     * Looked up by tag on each call rather than cached, so it returns whichever instance the
     * fragment manager currently holds, including one restored after recreation.
     */
    protected DocumentListFragment getListFragment()
    {
        return (DocumentListFragment) getSupportFragmentManager().findFragmentByTag(
                TAG_DOCUMENTS_LIST_FRAGMENT);
    }

    protected RescanTaskFragment getTaskFragment()
    {
        return (RescanTaskFragment) getSupportFragmentManager().findFragmentByTag(TAG_TASK_FRAGMENT);
    }

    /**
     * Delay between detail polls in onEvent(DocumentDetailsFetchedEvent).
     */
    public static final int RETRY_DELAY = 10000; // ms (10s)

    // EVENT HANDLING //////////////////////////////////////////////////////////////////

    protected void fetchLocalDocuments()
    {
        Log.d(LOG_TAG, "fetchLocalDocuments()");
        // Local documents reach mLocalDocuments only through the LocalDocumentsLoadedEvent
        // handler, so the list may be drawn with the earlier value if other events arrive first.
        mDocumentManager.fetchRemainingClosedDocuments();
    }

    /**
     * Null until the first LocalDocumentsLoadedEvent; the value is passed to the fragment as is.
     */
    protected List<Document> getLocalDocuments()
    {
        return mLocalDocuments;
    }

    /**
     * EventBus calls this for each posted DocumentListChangedEvent while the activity is
     * registered; paged fetch results accumulate in mDocuments here.
     */
    public void onEvent(DocumentListChangedEvent evt)
    {
        mDocsLoaded = true;
        Log.d(LOG_TAG, "DocumentListChangedEvent(): " + evt.isFromStart());
        // A fetch from the start replaces the list, later results are appended
        if (evt.isFromStart())
            mDocuments = evt.getDocuments();
        else
            mDocuments.addAll(evt.getDocuments());

        // Only display once the rescan requests have loaded too
        if (mRequestsLoaded) {
            getListFragment().setDocuments(mDocuments, getLocalDocuments(), mFromScanFlow);
        }
    }

    /**
     * Only stores the list; it appears on the next setDocuments or setFailed call, not right away.
     */
    public void onEvent(LocalDocumentsLoadedEvent evt)
    {
        Log.d(LOG_TAG, "LocalDocumentsLoadedEvent()");
        mLocalDocuments = evt.getDocuments();
    }

    /**
     * On a failed sync the fragment receives only the local documents, and mDocuments stays as it
     * was for later events.
     */
    public void onEvent(SynchronizeFailedEvent evt)
    {
        Log.d(LOG_TAG, "Synchronized failed.");
        getListFragment().setFailed(getLocalDocuments());
    }

    /**
     * The event's rescan requests are not read here; it only marks them as loaded, which may
     * release a display that was waiting for them.
     */
    public void onEvent(RescanRequestListChangedEvent evt)
    {
        Log.d(LOG_TAG, "RescanRequestListChangedEvent()");
        mRequestsLoaded = true;

        // Only display once the sent documents have loaded too
        if (mDocsLoaded) {
            getListFragment().setDocuments(mDocuments, getLocalDocuments(), mFromScanFlow);
        }
    }

    /**
     * Polls until the document is ready. Each not-ready response schedules exactly one more
     * request, 10 s later on the main thread, while the screen lasts.
     */
    public void onEvent(DocumentDetailsFetchedEvent evt)
    {
        Log.d(LOG_TAG, "DocumentDetailsFetchedEvent()");
        // Kept final so the delayed runnable retries with this same document's details URL.
        final SentDocument doc = evt.getDocument();
        // A ready document triggers a full refresh so that the list shows its new state.
        if (doc.isReady()) {
            refresh(true);
        } else {
            // Wait some time before retrying
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    // Polling ends with the screen.
                    if (!isDestroyed()) {
                        requestDetails(doc);
                    }
                }
            }, RETRY_DELAY);
        }
    }

    /**
     * Removes the tablet detail pane, if one is shown, before reloading, so the deleted document
     * does not stay on screen.
     */
    public void onEvent(DocumentDeletedEvent evt)
    {
        Log.d(LOG_TAG, "DocumentDeletedEvent()");
        // Remove the document details fragment
        Fragment detailsFragment =
                getSupportFragmentManager().findFragmentByTag(TAG_DETAILS_FRAGMENT);
        if (detailsFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(detailsFragment).commit();
        }
        refresh(true);
    }

    /**
     * Does nothing; the list is redrawn from RescanRequestListChangedEvent instead.
     */
    @Override
    public void onLoadComplete(List<RescanRequest> data)
    {

    }

}
