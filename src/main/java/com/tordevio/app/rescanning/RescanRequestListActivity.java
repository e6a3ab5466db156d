/*
 * Lists the rescan requests whose client load id matches the ARG_LOAD_ID extra, one text line per
 * request. A tap opens that request's detail screen. show rebuilds the list on creation, when a
 * detail screen returns, and on RescanRequestListChangedEvent. onCreate also asks RescanManager to
 * synchronize. A RESULT_OK from a detail screen is passed on as this activity's own result.
 */
package com.tordevio.app.rescanning;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.sdk.scanning.RescanManager;
import com.tordevio.sdk.scanning.RescanRequest;
import com.tordevio.sdk.scanning.event.RescanRequestListChangedEvent;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The open rescan requests of one load (extra ARG_LOAD_ID); a request opens its detail.
 */
public class RescanRequestListActivity extends InjectingActionBarMotionActivity {
    public static final String ARG_LOAD_ID = "ARG_LOAD_ID";

    @Inject protected RescanManager mRescanManager;

    /**
     * Parallel to the adapter's rows: index i here is the request shown at row i, which the click
     * listener relies on. show clears and refills both lists together.
     */
    private final List<RescanRequest> mRequests = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_rescan_request_list);
        setTitle(R.string.title_rescan_requests);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ListView list = findViewById(android.R.id.list);
        // The empty view appears while the adapter has no rows, for example when no request
        // matches the load.
        list.setEmptyView(findViewById(android.R.id.empty));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            final Intent intent = new Intent(this, RescanRequestDetailActivity.class);
            intent.putExtra(RescanRequestDetailActivity.ARG_RESCAN_REQUEST_ID, mRequests.get(position).getId());
            intent.putExtra(RescanRequestDetailActivity.ARG_LOAD_ID, getIntent().getStringExtra(ARG_LOAD_ID));
            startActivityForResult(intent, 0);
        });
        // Shows what the manager already holds right away, before the synchronize call below.
        show();
        mRescanManager.synchronize();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only success is recorded; a later cancel does not undo an earlier RESULT_OK. The list is
        // redrawn either way.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        show();
    }

    public void onEvent(RescanRequestListChangedEvent event) {
        show();
    }

    private void show() {
        final String loadId = getIntent().getStringExtra(ARG_LOAD_ID);
        mRequests.clear();
        mAdapter.clear();
        for (RescanRequest request : mRescanManager.getRequests()) {
            // The extra is passed as the argument to equals, so a missing load id matches no
            // request.
            if (request.getClientLoadId().equals(loadId)) {
                mRequests.add(request);
                // A request without a page list counts as 0 pages. For 3 pages the line reads the
                // title prefix, the load number, then the plural text for 3 in parentheses.
                final int pages = request.getDocumentPages() == null ? 0 : request.getDocumentPages().size();
                mAdapter.add(getString(R.string.rescan_page_title_load) + request.getLoadNumber() + " ("
                        + getResources().getQuantityString(R.plurals.page_count, pages, pages) + ")");
            }
        }
    }
}
