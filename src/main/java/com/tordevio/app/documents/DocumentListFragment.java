/*
 * Lists the driver's documents in one adapter: show merges local Document and SentDocument objects
 * into mRows, bind fills each row, and clicks on sent rows go to the host activity, which must
 * implement Callbacks. The host supplies data through setDocuments or setFailed and hears
 * pull-to-refresh through refresh(true). With the scan-flow flag set, each sent document not yet
 * ready goes to requestDetails.
 */
package com.tordevio.app.documents;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevio.app.R;
import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.scanning.SentDocumentResponse.SentDocument;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The driver's documents: those waiting on the device to be sent first, then the sent ones. A sent
 * document that is not ready yet is polled for through the host.
 */
public class DocumentListFragment extends SwipeRefreshListFragment {
    private static final String ARG_FROM_SCAN_FLOW = "ARG_FROM_SCAN_FLOW";

    /**
     * onAttach casts the host activity to this, so a host without it fails there with a
     * ClassCastException.
     */
    public interface Callbacks {
        void onItemSelected(SentDocument item);

        void requestDetails(SentDocument item);

        void refresh(boolean reallyRefresh);
    }

    private Callbacks mCallbacks;
    private boolean mFromScanFlow;
    /**
     * Both row types in display order; list positions index straight into it, and only show
     * changes its contents.
     */
    private final List<Object> mRows = new ArrayList<>();

    public static DocumentListFragment newInstance(boolean fromScanFlow) {
        final DocumentListFragment fragment = new DocumentListFragment();
        final Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_SCAN_FLOW, fromScanFlow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallbacks = (Callbacks) activity;
        mFromScanFlow = getArguments() != null && getArguments().getBoolean(ARG_FROM_SCAN_FLOW);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.documents_none));
        setOnRefreshListener(() -> mCallbacks.refresh(true));
    }

    /** After a scan, the documents just sent are still being processed: the first one is polled. */
    public void setScanFlowFlag(boolean fromScanFlow) {
        mFromScanFlow = fromScanFlow;
    }

    public void setDocuments(List<SentDocument> sent, List<Document> local, boolean fromScanFlow) {
        // The flag passed here replaces any earlier setScanFlowFlag value.
        mFromScanFlow = fromScanFlow;
        show(local, sent);
        if (mFromScanFlow) {
            for (SentDocument document : sent) {
                if (!document.isReady()) {
                    // With three sent documents of which two are not ready, two requests go out;
                    // with the flag false, none do.
                    mCallbacks.requestDetails(document);
                }
            }
        }
    }

    /** The backend could not be reached: only the documents on the device are shown. */
    public void setFailed(List<Document> local) {
        // A null sent list leaves only local rows, and the empty text switches to the failure
        // message, seen when there are no local rows either.
        show(local, null);
        setEmptyText(getString(R.string.documents_failed));
    }

    private void show(List<Document> local, List<SentDocument> sent) {
        setRefreshing(false);
        mRows.clear();
        if (local != null) {
            mRows.addAll(local);
        }
        if (sent != null) {
            mRows.addAll(sent);
        }
        // A new adapter over the same mRows each time; the stock adapter writes toString into
        // document_type, and bind then overwrites that and the other two text views.
        setListAdapter(new ArrayAdapter<Object>(requireContext(), R.layout.list_item_document, R.id.document_type, mRows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View row = super.getView(position, convertView, parent);
                bind(row, getItem(position));
                return row;
            }
        });
    }

    private void bind(View row, Object item) {
        final TextView type = row.findViewById(R.id.document_type);
        final TextView load = row.findViewById(R.id.document_load);
        final TextView status = row.findViewById(R.id.document_status);
        if (item instanceof Document) {
            final Document document = (Document) item;
            // A local document shows its first doc type, or the generic label when the array is
            // null or empty.
            type.setText(document.getDocTypes() != null && document.getDocTypes().length > 0
                    ? document.getDocTypes()[0] : getString(R.string.document));
            load.setText(document.getLoadNumber());
            status.setText(R.string.document_pending);
        } else {
            final SentDocument document = (SentDocument) item;
            type.setText(document.getDocumentType());
            load.setText(document.getLoadNumber());
            // A rescan request wins over readiness; a ready document shows its sent time in short
            // date-time form, or the ready label when there is none; anything else shows as
            // processing.
            if (document.getRescanRequestId() != null) {
                status.setText(R.string.document_rescan_requested);
            } else if (document.isReady()) {
                status.setText(document.getSentAt() == null ? getString(R.string.document_ready)
                        : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(document.getSentAt()));
            } else {
                status.setText(R.string.document_processing);
            }
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Clicks on local rows do nothing; only sent documents open.
        final Object item = mRows.get(position);
        if (item instanceof SentDocument) {
            final SentDocument document = (SentDocument) item;
            // A sent document still processing and without a rescan request has its details asked
            // for again before it is selected.
            if (!document.isReady() && document.getRescanRequestId() == null) {
                mCallbacks.requestDetails(document);
            }
            mCallbacks.onItemSelected(document);
        }
    }
}
