/*
 * Shows one rescan request's details and carries out the user's choice to rescan or decline it. On
 * a fresh start it asks RescanManager to synchronize. When SynchronizeEndedEvent arrives, it looks
 * up the request by the intent's id and hosts it in RescanRequestDetailFragment, which calls back
 * onRescan or onDecline. Update outcome events then either finish the screen with RESULT_OK or
 * show an error dialog. Intents carrying ARG_RESTART_PAGE_LIST or ARG_COMPLETED_RESCAN_ID take
 * other paths: one opens the page list, the other clears a completed request and opens the
 * document list.
 */
package com.tordevio.app.rescanning;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.core.app.NavUtils;

import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.app.documents.DocumentListActivity;
import com.tordevio.app.loads.LoadDetailActivity;
import com.tordevio.app.scanning.PageListActivity;
import com.tordevio.app.scanning.ScanFlowHelper;
import com.tordevio.sdk.scanning.DeclineReason;
import com.tordevio.sdk.scanning.RescanDocumentPage;
import com.tordevio.sdk.scanning.RescanManager;
import com.tordevio.sdk.scanning.RescanRequest;
import com.tordevio.sdk.scanning.event.RescanCompletedEvent;
import com.tordevio.sdk.scanning.event.RescanDeclinedEvent;
import com.tordevio.sdk.scanning.event.RescanRequestUpdateFailedEvent;
import com.tordevio.sdk.scanning.event.RescanRequestUpdateSucceededEvent;
import com.tordevio.sdk.scanning.event.SynchronizeEndedEvent;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.SimpleAlert;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class RescanRequestDetailActivity extends InjectingActionBarMotionActivity implements
        RescanRequestDetailFragment.Callbacks {
    private static final String LOG_TAG = RescanRequestDetailActivity.class.getName();

    /**
     * ARG_LOAD_ID and ARG_RESCAN_REQUEST_ID supply the ids used for Up navigation and for the
     * request lookup. ARG_COMPLETED_RESCAN_ID carries the id of a finished request.
     * ARG_RESTART_PAGE_LIST is only tested for presence with hasExtra.
     */
    public static final String ARG_COMPLETED_RESCAN_ID = "ARG_COMPLETED_RESCAN_ID";
    public static final String ARG_LOAD_ID = "ARG_LOAD_ID";
    public static final String ARG_RESCAN_REQUEST_ID = "ARG_RESCAN_REQUEST_ID";
    public static final String ARG_RESTART_PAGE_LIST = "ARG_RESTART_PAGE_LIST";

    /**
     * Tag under which setupFragments adds the detail fragment and under which getFragment finds it
     * again.
     */
    protected static final String TAG_DETAIL_FRAGMENT = "TAG_DETAIL_FRAGMENT";

    /**
     * Both stay null when the intent lacks the matching extra; a null mLoadId just leaves the id
     * off the Up intent.
     */
    private String mLoadId;
    private String mRescanId;
    /**
     * Set while the not-found alert is showing, so repeated setupFragments calls do not stack a
     * second alert.
     */
    private boolean mShowingAlert;
    private View mSpinner;

    @Inject
    protected IConfig mConfig;
    @Inject
    protected EventBus mEventBus;
    @Inject
    protected RescanManager mRescanManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);

        // Window features must be requested before setContentView, so this comes first. It enables
        // the indeterminate progress indicator that onDecline and the update-failure handler
        // toggle.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        if (getIntent().hasExtra(ARG_RESTART_PAGE_LIST)) {
            // Relaunch path: opens the page list for a result with request code 0 and slides it in
            // from the left.
            startActivityForResult(new Intent(this, PageListActivity.class), 0);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else if (getIntent().hasExtra(ARG_COMPLETED_RESCAN_ID)) {
            // Completed path: deletes the local copy of the finished request, announces it with
            // RescanCompletedEvent, opens the document list flagged as coming from the scan flow,
            // and finishes with RESULT_OK.
            mRescanManager.deleteLocalRequest(getIntent().getStringExtra(ARG_COMPLETED_RESCAN_ID));
            mEventBus.post(new RescanCompletedEvent(getIntent().getStringExtra(
                    ARG_COMPLETED_RESCAN_ID)));
            Intent intent =
                    new Intent(this, DocumentListActivity.class).putExtra(
                            DocumentListActivity.ARG_FROM_SCAN_FLOW, true);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        }

        setContentView(R.layout.activity_rescan_request_detail);
        mSpinner = findViewById(R.id.spinner);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (getIntent().hasExtra(ARG_LOAD_ID)) {
            mLoadId = getIntent().getStringExtra(ARG_LOAD_ID);
        }
        if (getIntent().hasExtra(ARG_RESCAN_REQUEST_ID)) {
            mRescanId = getIntent().getStringExtra(ARG_RESCAN_REQUEST_ID);
        }
        // Only a first creation synchronizes, and the spinner stays up until
        // SynchronizeEndedEvent. After recreation the fragment manager restores the retained
        // detail fragment, so the spinner is hidden at once.
        if (savedInstanceState == null) {
            mRescanManager.synchronize();
        } else {
            mSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Up always targets LoadDetailActivity. When the load id is known it is passed
                // along under this activity's ARG_LOAD_ID key.
                Intent upIntent = new Intent(this, LoadDetailActivity.class);
                if (mLoadId != null) {
                    upIntent.putExtra(ARG_LOAD_ID, mLoadId);
                }
                NavUtils.navigateUpTo(this, upIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-right exit mirrors the slide-left entry used when the page list is opened.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Greenrobot EventBus dispatches to methods named onEvent by parameter type, which is why the
     * unused warning is suppressed. Once sync ends, the spinner goes and the detail view is built
     * from the synchronized data.
     */
    @SuppressWarnings("unused")
    public void onEvent(SynchronizeEndedEvent event) {
        mSpinner.setVisibility(View.GONE);
        setupFragments();
    }

    @SuppressWarnings("unused")
    public void onEvent(RescanRequestUpdateSucceededEvent event) {
        // A successful update ends the screen and reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        finish();
    }

    @SuppressWarnings("unused")
    public void onEvent(RescanRequestUpdateFailedEvent event) {
        // Stops the progress indicator turned on in onDecline and tells the user; the screen stays
        // open so the user can try again.
        setSupportProgressBarIndeterminateVisibility(false);
        (new AlertDialog.Builder(this)).setTitle("Error")
                .setMessage("Your message could not be sent. Please try again later.").show();
    }

    @Override
    public void onItemSelected(RescanDocumentPage page) {
    }

    /**
     * Confirming the alert clears the flag and finishes the activity, so a missing request always
     * ends this screen.
     */
    private void showNotFoundAlert() {
        if (mShowingAlert) {
            return;
        }

        mShowingAlert = true;
        String alertMessage = getString(R.string.rescan_error_dialog_message);

        SimpleAlert.showAlert(this, getString(R.string.rescan_error_dialog_title), alertMessage, false,
                (dialog, which) -> {
            mShowingAlert = false;
            finish();
        });
    }

    protected RescanRequestDetailFragment getFragment() {
        // Returns null until setupFragments has committed a fragment and that transaction has run.
        // The fragment only calls back once it exists, so its callbacks can rely on this.
        return (RescanRequestDetailFragment) getSupportFragmentManager().findFragmentByTag(
                TAG_DETAIL_FRAGMENT);
    }

    protected void setupFragments() {

        // mRescanId is null when no id extra was given; a null result from getRequest takes the
        // not-found path.
        RescanRequest rescanRequest = mRescanManager.getRequest(mRescanId);
        if (rescanRequest == null) {
            Log.e(LOG_TAG, "Rescan request " + mRescanId + " not found. Showing RescanRequestListActivity instead.");
            showNotFoundAlert();
        } else {
            Bundle arguments = new Bundle();
            arguments.putParcelable(RescanRequestDetailFragment.ARG_RESCAN_REQUEST, rescanRequest);
            RescanRequestDetailFragment fragment =
                    new RescanRequestDetailFragment();
            fragment.setArguments(arguments);

            // replace, not add, so a later SynchronizeEndedEvent swaps in a fresh fragment instead
            // of stacking a second one.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.rescan_request_detail_container, fragment, TAG_DETAIL_FRAGMENT)
                    .commit();

            // The title is the load prefix string followed directly by the number, for example the
            // prefix then "4711". Without a load number the plain title is used.
            if (rescanRequest.getLoadNumber() != null) {
                setTitle(getString(R.string.rescan_page_title_load) + rescanRequest.getLoadNumber());
            } else {
                setTitle(getString(R.string.rescan_page_title));
            }
        }
    }

    @Override
    public void onRescan() {
        // Called from the fragment, so getFragment is non-null here and supplies the request being
        // shown.
        RescanRequest request = getFragment().getRequest();

        // The page list gets the load number, request id, passthrough flag, document types and
        // custom metadata, and is started for a result with request code 100.
        Intent i = new Intent(this, PageListActivity.class);
        i.putExtra(PageListActivity.ARG_LOAD_NUMBER, request.getLoadNumber());
        i.putExtra(ARG_RESCAN_REQUEST_ID, request.getId());
        i.putExtra(PageListActivity.ARG_PASSTHRU, true);
        i.putExtra(PageListActivity.ARG_DOC_TYPES, request.getDocumentTypes());
        ScanFlowHelper.fillPageListIntent(i, request.getCustomMetadata());

        Analytics.logEvent(Analytics.RescanEvent.RESCAN_DETAIL_RESCAN);

        startActivityForResult(i, 100);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onDecline(DeclineReason reason) {
        // The progress indicator stays visible until RescanRequestUpdateFailedEvent hides it or
        // RescanRequestUpdateSucceededEvent finishes the activity.
        setSupportProgressBarIndeterminateVisibility(true);
        mRescanManager.declineRescan(getFragment().getRequest(), reason.getId());
        Analytics.logEvent(Analytics.RescanEvent.RESCAN_DETAIL_DECLINE);
        // RescanDeclinedEvent is posted once declineRescan has returned, carrying the declined
        // request's id.
        mEventBus.post(new RescanDeclinedEvent(getFragment().getRequest().getId()));
    }
}
