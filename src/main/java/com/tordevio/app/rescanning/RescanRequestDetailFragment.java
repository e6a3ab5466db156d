/*
 * Shows one RescanRequest's fields and its document pages as a list, with buttons to rescan or
 * decline. The request arrives as a parcelable argument and survives configuration changes because
 * the instance is retained. The host activity must implement Callbacks. Rescan calls onRescan
 * directly, while decline first opens a single-choice dialog of the request's decline reasons and
 * passes the chosen one to onDecline. While attached, mCallbacks is the activity; otherwise it is
 * a no-op stub.
 */
package com.tordevio.app.rescanning;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.tordevio.app.Presenter;
import com.tordevio.app.R;
import com.tordevio.sdk.scanning.DeclineReason;
import com.tordevio.sdk.scanning.RescanDocumentPage;
import com.tordevio.sdk.scanning.RescanRequest;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * A fragment representing a single RescanRequest detail screen.
 */
public class RescanRequestDetailFragment extends ListFragment {

    /**
     * Key of the parcelable RescanRequest; without it, onCreateView fills no fields and wires no
     * buttons.
     */
    public static final String ARG_RESCAN_REQUEST = "ARG_RESCAN_REQUEST";

    /**
     * Starts as the no-op stub and returns to it on detach, so callbacks outside attachment are
     * ignored instead of failing on null.
     */
    private Callbacks mCallbacks = sDummyCallbacks;
    protected RescanRequest mRequest;
    /**
     * Rebuilt on each onCreateView; the button listeners and dialog listeners all refer to this
     * field.
     */
    protected AlertDialog mDialog;

    public RescanRequestDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate runs once across configuration changes and
        // mRequest is read from the arguments only once. The arguments must already be set, or
        // getArguments() is null and this line throws.
        setRetainInstance(true);
        mRequest = getArguments().getParcelable(ARG_RESCAN_REQUEST);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts without the interface fail at attach time rather than at the first button press.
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
     * Renders each decline reason as a padded single-choice row; mReasons is the same list given
     * to the superclass.
     */
    protected static class DeclineReasonAdapter extends ArrayAdapter<DeclineReason> {
        protected List<DeclineReason> mReasons;

        public DeclineReasonAdapter(Context context, List<DeclineReason> declineReasons) {
            super(context, R.layout.simple_list_item_single_choice, declineReasons);
            mReasons = declineReasons;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only new rows are inflated. Padding is set on every call, so new and recycled rows
            // look the same.
            if (convertView == null) {
                LayoutInflater vi;
                vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.simple_list_item_single_choice, null);
            }

            int padding =
                    getContext().getResources().getDimensionPixelSize(R.dimen.custom_list_item_padding);
            convertView.setPadding(padding, padding, padding, padding);

            // The row layout's root must be a TextView, or this cast throws ClassCastException.
            TextView view = (TextView) convertView;
            DeclineReason declineReason = mReasons.get(position);
            view.setText(declineReason.getReason());
            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_rescan_request_detail, container, false);

        if (mRequest != null) {
            Presenter presenter = new Presenter(rootView);
            presenter.setOrHide(R.id.load_number, R.id.label_load_number, mRequest.getLoadNumber());
            // For example, 3 pages selects the plural form for 3 and formats it with 3.
            int pages = mRequest.getDocumentPages().size();
            presenter.setText(R.id.page_count,
                    getResources().getQuantityString(R.plurals.page_count, pages, pages));
            // For example, 5 March at 14:07 formats as "3/5 2:07 PM", with the AM/PM marker taken
            // from the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("M/d h:mm a");
            presenter.setText(R.id.requested_at, sdf.format(mRequest.getCreatedAt()));
            if (mRequest.getCustomerName() != null) {
                presenter.setText(R.id.customer_name, mRequest.getCustomerName());
            } else {
                presenter.hide(R.id.customer_name);
            }
            presenter.setText(R.id.notes, mRequest.getNotes());
            // Types are joined with commas and no spaces, so the list [A, B] becomes "A,B".
            presenter.setOrHide(R.id.doc_type, R.id.label_doc_type,
                    TextUtils.join(",", mRequest.getDocumentTypes()));

            setListAdapter(new RescanRequestDetailAdapter(getActivity(), mRequest.getDocumentPages()));

            final Button declineButton = rootView.findViewById(R.id.button_decline);
            final Button rescanButton = rootView.findViewById(R.id.button_rescan);
            ArrayAdapter<DeclineReason> adapter =
                    new DeclineReasonAdapter(getActivity(), mRequest.getAvailableDeclineReasons());
            // The choice listener is empty because the ListView tracks the checked row itself, and
            // the decline button reads that position.
            mDialog =
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.rescan_reason_dialog_title))
                            .setSingleChoiceItems(adapter, ListView.INVALID_POSITION, (dialog, which) -> {

                            })
                            .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                                declineButton.setEnabled(true);
                                rescanButton.setEnabled(true);
                                dialog.dismiss();
                            })
                            .setPositiveButton(getString(R.string.rescan_decline_label), (dialog, which) -> {
                                // Only reachable with a row checked, since the button is disabled
                                // otherwise. The checked row's reason goes to the host through
                                // onDecline.
                                AlertDialog alertDialog = (AlertDialog) dialog;
                                ListView listView = alertDialog.getListView();

                                mCallbacks.onDecline(
                                        (DeclineReason) listView.getAdapter().getItem(listView.getCheckedItemPosition()));
                                dialog.dismiss();
                            })
                            .create();
            // The decline button stays disabled until a reason is picked
            mDialog.setOnShowListener(dialog -> mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                    mDialog.getListView().getCheckedItemPosition() != ListView.INVALID_POSITION));
            // Each tap re-applies the enable rule. The ListView has already updated its checked
            // position by the time this listener runs.
            mDialog.getListView().setOnItemClickListener((parent, view, position, id) -> mDialog
                    .getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                            mDialog.getListView().getCheckedItemPosition() != ListView.INVALID_POSITION));

            // Back or a tap outside cancels the dialog as its cancel button does.
            mDialog.setOnCancelListener(dialog -> {
                declineButton.setEnabled(true);
                rescanButton.setEnabled(true);
            });

            // Both buttons stay disabled while the dialog is open; the cancel button, back or an
            // outside tap re-enable them.
            declineButton.setOnClickListener(view -> {
                declineButton.setEnabled(false);
                rescanButton.setEnabled(false);
                mDialog.show();
            });

            // The buttons are disabled only for the duration of the onRescan call, then enabled
            // again right away.
            rescanButton.setOnClickListener(view -> {
                declineButton.setEnabled(false);
                rescanButton.setEnabled(false);
                mCallbacks.onRescan();
                declineButton.setEnabled(true);
                rescanButton.setEnabled(true);
            });
        }

        return rootView;
    }

    public RescanRequest getRequest() {
        return mRequest;
    }

    public interface Callbacks {
        public void onItemSelected(RescanDocumentPage page);

        public void onRescan();

        public void onDecline(DeclineReason reason);
    }

    /**
     * A null object with empty methods, so mCallbacks never needs a null check.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {

        @Override
        public void onItemSelected(RescanDocumentPage page) {
        }

        @Override
        public void onRescan() {
        }

        @Override
        public void onDecline(DeclineReason reason) {
        }

    };
}
