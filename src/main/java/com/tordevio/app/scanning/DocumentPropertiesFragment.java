/*
 * Shows a checkable list of fixed document type names and an optional load number, and reports
 * both to the hosting activity. onAttach captures the activity as the listener, onCreate reads the
 * fragment arguments and immediately reports the load number, and onCreateView builds the list and
 * the load number header. After the activity is created, every row click sends the full current
 * selection back through the listener.
 */
package com.tordevio.app.scanning;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.tordevio.app.Presenter;
import com.tordevio.app.R;
import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DocumentPropertiesFragment extends ListFragment {
  /**
   * Argument keys; when both ARG_LOAD_ID and ARG_LOAD_NUMBER are present, the load id wins and the
   * number is ignored.
   */
  public static final String ARG_LOAD_ID = "ARG_LOAD_ID";
  public static final String ARG_LOAD_NUMBER = "ARG_LOAD_NUMBER";
  public static final String ARG_SHOW_LOAD = "ARG_SHOW_LOAD";

  /**
   * List positions map one-to-one onto this array, so getSelectedDocTypes can turn checked row
   * index i back into DOCUMENT_TYPES[i]; reordering it changes which name each row reports.
   */
  protected final String[] DOCUMENT_TYPES =
      new String[] {
        "Trip Sheet",
        "Bill of Lading",
        "Lumper Receipt",
        "Toll Receipt",
        "Fuel Receipt",
        "Scale Ticket",
        "Pallet Receipt",
        "Trailer Wash",
        "Intermodal J1",
        "Trailer Control Record",
        "Repair Order",
        "Claims OS&D",
        "Donation Receipt",
        "Citation",
        "Inspection",
        "Accounting Services",
        "Other"
      };

  /**
   * Set only when a load id argument resolves through mLoadManager; mLoadNumber is used as the
   * fallback whenever this stays null.
   */
  protected Load mLoad;
  protected String mLoadNumber;
  protected boolean mShowLoad = false;

  @Inject protected LoadManager mLoadManager;

  /**
   * Set in onAttach and cleared in onDetach, so callbacks are only valid between those two
   * lifecycle calls.
   */
  protected OnFragmentInteractionListener mListener;

  public interface OnFragmentInteractionListener {

    /**
     * Receives every checked type name in array order, or an empty array when nothing is checked.
     */
    void onDocTypeSelected(String[] types);

    /**
     * Called once from onCreate, with null when neither a load nor a load number was supplied.
     */
    void onLoadNumberChanged(String number);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ((InjectingApplication) getActivity().getApplicationContext()).getAppComponent().inject(this);

    if (getArguments() != null) {
      if (getArguments().containsKey(ARG_LOAD_ID)) {
        String uid = getArguments().getString(ARG_LOAD_ID);
        mLoad = mLoadManager.getLoad(uid);
      } else if (getArguments().containsKey(ARG_LOAD_NUMBER)) {
        mLoadNumber = getArguments().getString(ARG_LOAD_NUMBER);
      }
      mShowLoad = getArguments().getBoolean(ARG_SHOW_LOAD, false);
    }
    // This relies on onAttach having already run, which the fragment lifecycle guarantees before
    // onCreate. If a load id was given but getLoad returned null, mLoadNumber is still null here
    // and null is reported.
    if (mLoad != null) {
      mListener.onLoadNumberChanged(mLoad.getOrderNumber());
    } else {
      mListener.onLoadNumberChanged(mLoadNumber);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    View view = inflater.inflate(R.layout.fragment_document_properties, container, false);
    Presenter p = new Presenter(view);
    // The header uses the same precedence as onCreate: the resolved load's order number first,
    // then the raw number argument. When mShowLoad is false, both the label and the value are
    // hidden.
    if (mShowLoad) {
      if (mLoad != null) {
        p.setText(R.id.load_number, mLoad.getOrderNumber());
      } else {
        p.setText(R.id.load_number, mLoadNumber);
      }
    } else {
      view.findViewById(R.id.label_load_number).setVisibility(View.GONE);
      view.findViewById(R.id.load_number).setVisibility(View.GONE);
    }

    // The single-choice row layout only draws the check indicators; which rows count as checked
    // comes from the list view's own checked positions.
    setListAdapter(
        new ArrayAdapter<String>(
            getActivity(), android.R.layout.simple_list_item_single_choice, DOCUMENT_TYPES));
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The listener is attached here rather than in onCreateView because getListView needs the view
    // that onCreateView returned.
    getListView()
        .setOnItemClickListener(
            (parent, view, pos, id) ->
                mListener.onDocTypeSelected(getSelectedDocTypes()));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      mListener = (OnFragmentInteractionListener) activity;
    } catch (ClassCastException e) {
      // Rethrowing with the activity's name makes a host that does not implement the interface
      // fail at attach time rather than on the first callback.
      throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  /**
   * Builds the selection from the list view's checked positions. For example, if rows 1 and 4 are
   * checked, the result is {"Bill of Lading", "Fuel Receipt"}.
   */
  protected String[] getSelectedDocTypes() {
    SparseBooleanArray selected = getListView().getCheckedItemPositions();
    List<String> docTypes = new ArrayList<String>();

    // Only indices inside DOCUMENT_TYPES are tested, so the result order always follows the array,
    // not the click order.
    for (int i = 0; i < DOCUMENT_TYPES.length; i++) {
      if (selected.get(i)) {
        docTypes.add(DOCUMENT_TYPES[i]);
      }
    }

    // Copies into an exactly sized array; no checked rows gives a zero-length array, never null.
    String[] result = new String[docTypes.size()];
    docTypes.toArray(result);
    return result;
  }
}
