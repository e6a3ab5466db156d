/*
 * Shows one sent document: onCreateView registers on the bus and asks DocumentManager for the
 * details at the URL in the arguments, and onEvent fills the type, load number and one image view
 * per page when a matching DocumentDetailsFetchedEvent arrives. The options menu offers resending
 * through ResendDocumentActivity with the RESEND form code, and deleting through DocumentManager.
 * Registration lasts from onCreateView to onDestroyView, so events only reach a fragment whose
 * views exist.
 */
package com.tordevio.app.documents;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevio.app.R;
import com.tordevio.app.scanning.ResendDocumentActivity;
import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.scanning.RemoteCachedImageView;
import com.tordevio.sdk.scanning.event.DocumentDetailsFetchedEvent;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.inject.InjectingFragment;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * A sent document's details from the backend, with its page images.
 */
public class DocumentDetailFragment extends InjectingFragment {
    /**
     * Both keys are read from the arguments each time they are needed, not kept in fields.
     */
    public static final String ARG_SENT_DOC_DETAILS_URL = "ARG_SENT_DOC_DETAILS_URL";
    public static final String ARG_SENT_DOC_UUID = "ARG_SENT_DOC_UUID";
    /** The form that asks whom to send a document again. */
    public static final String RESEND_FORM_CODE = "RESEND";

    @Inject protected DocumentManager mDocumentManager;
    @Inject protected EventBus mEventBus;

    private View mRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) requireActivity().getApplicationContext()).getAppComponent().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_document_detail, container, false);
        // Registered before fetchDetails is called, so a details event posted in reply cannot
        // arrive before the fragment listens.
        mEventBus.register(this);
        mDocumentManager.fetchDetails(requireArguments().getString(ARG_SENT_DOC_DETAILS_URL));
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEventBus.unregister(this);
    }

    public void onEvent(DocumentDetailsFetchedEvent event) {
        // Details for any document come through this handler, so events for other UUIDs are
        // skipped; a null UUID argument never matches, and every event is then ignored.
        if (!event.getDocument().getUuid().equals(requireArguments().getString(ARG_SENT_DOC_UUID))) {
            return;
        }
        ((TextView) mRoot.findViewById(R.id.document_type)).setText(event.getDocument().getDocumentType());
        ((TextView) mRoot.findViewById(R.id.document_load)).setText(event.getDocument().getLoadNumber());
        final LinearLayout pages = mRoot.findViewById(R.id.document_pages);
        // Cleared first, so a repeated event for the same document replaces the page images
        // instead of appending a second set.
        pages.removeAllViews();
        for (String url : event.getDocument().getPageUrls()) {
            final RemoteCachedImageView page = new RemoteCachedImageView(requireContext());
            page.setAdjustViewBounds(true);
            page.setUrl(url);
            page.load();
            // Each page gets the full width and a fixed height from document_page_height;
            // adjustViewBounds lets the image keep its aspect within that.
            pages.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.document_page_height)));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.document_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_resend) {
            // Opens the resend flow for this UUID instead of resending here.
            startActivity(new Intent(getActivity(), ResendDocumentActivity.class)
                    .putExtra(ResendDocumentActivity.ARG_DOCUMENT_UUID, requireArguments().getString(ARG_SENT_DOC_UUID))
                    .putExtra(ResendDocumentActivity.ARG_FORM_CODE, RESEND_FORM_CODE));
            return true;
        }
        if (item.getItemId() == R.id.menu_action_delete) {
            // Returns true at once; nothing in this method closes the screen or clears the views.
            mDocumentManager.deleteSent(requireArguments().getString(ARG_SENT_DOC_UUID));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
