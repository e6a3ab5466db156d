package com.tordevio.app.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.tordevio.app.R;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.app.payroll.PaycheckHelper;
import com.tordevio.app.payroll.PaycheckListActivity;
import com.tordevio.app.payroll.PayrollManager;
import com.tordevio.sdk.loads.dao.LineItem;
import com.tordevio.sdk.util.DashboardItem;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PayrollFragment extends DashboardFragment {

  @Inject
  protected PayrollManager mPayrollManager;
  @Inject
  protected ImageLoader mImageLoader;

  protected ProgressBar mProgress;
  protected View mPayrollView;
  protected View mEmptyMessage;
  protected View mErrorMessage;
  protected View mDivider;
  protected View mFooter;
  protected List<LineItem> mPaychecks;
  protected LayoutInflater mInflater;

  public static PayrollFragment newInstance(DashboardItem item) {
    PayrollFragment f = new PayrollFragment();

    Bundle args = new Bundle();

    args.putParcelable(ARG_DASHBOARD_ITEM, item);
    f.setArguments(args);

    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    InjectingApplication app = (InjectingApplication)getActivity().getApplicationContext();
    app.getAppComponent().inject(this);

    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup v = (ViewGroup)inflater.inflate(R.layout.dashboard_card_payroll, container, false);
    setRootView(v);
    updateHeader(v);

    mInflater = inflater;
    mProgress = v.findViewById(R.id.progress);
    mPayrollView = v.findViewById(R.id.payroll_layout);
    mEmptyMessage = v.findViewById(R.id.layout_empty_inbox);
    mErrorMessage = v.findViewById(R.id.layout_error);
    mDivider = v.findViewById(R.id.divider);
    mFooter = v.findViewById(R.id.layout_dashboard_footer_action);

    showPayItems();
    mPayrollView.setOnClickListener(view -> viewPayroll());
    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  protected void showPayroll() {
    mProgress.setVisibility(View.GONE);
    mPayrollView.setVisibility(View.VISIBLE);
    mEmptyMessage.setVisibility(View.GONE);
    mErrorMessage.setVisibility(View.GONE);
  }

  protected void showEmptyInboxMessage() {
    mProgress.setVisibility(View.GONE);
    mPayrollView.setVisibility(View.GONE);
    mEmptyMessage.setVisibility(View.VISIBLE);
    mErrorMessage.setVisibility(View.GONE);
    toggleFooter(false);
  }

  protected void showErrorMessage() {
    mProgress.setVisibility(View.GONE);
    mPayrollView.setVisibility(View.GONE);
    mEmptyMessage.setVisibility(View.GONE);
    mErrorMessage.setVisibility(View.VISIBLE);
    toggleFooter(false);
  }

  protected void toggleFooter(boolean display) {
    if (display == true) {
      mDivider.setVisibility(View.VISIBLE);
      mFooter.setVisibility(View.VISIBLE);
    } else {
      mDivider.setVisibility(View.GONE);
      mFooter.setVisibility(View.GONE);
    }
  }

  public void viewPayroll() {
    Intent payrollList = new Intent(getActivity(), PaycheckListActivity.class);
    payrollList.putExtra(PaycheckListActivity.ARG_PAYROLL_TITLE, mDashboardItem.getHeader());
    Analytics.logEvent(Analytics.DashboardEvent.DASHBOARD_PAYROLL_LIST);
    getActivity().startActivity(payrollList);
    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
  }

  protected void showPayItems() {
    mPaychecks = getPayrollSummary();
    if (mPaychecks == null) {
      showErrorMessage();
    } else if (mPaychecks.size() > 0) {
      toggleFooter(false);
      showItems();
    } else {
      showEmptyInboxMessage();
    }
  }

  private void showItems() {
    showPayroll();
    LinearLayout ll = mPayrollView.findViewById(R.id.payroll_container);
    ll.removeAllViews();

    for (LineItem lineItem : mPaychecks) {
      ViewGroup root = (ViewGroup)mInflater.inflate(
        R.layout.dashboard_payroll_item,
        ll,
        false);

      TextView itemLabel = root.findViewById(R.id.item_label);
      itemLabel.setText(PaycheckHelper.formatLabel(lineItem));

      TextView itemValue = root.findViewById(R.id.item_value);
      itemValue.setText(PaycheckHelper.formatValue(lineItem));

      ll.addView(root);
    }
  }

  public List<LineItem> getPayrollSummary() {
    List<LineItem> pays = null;

    if (mDashboardItem.getProperties() != null &&
       mDashboardItem.getProperties().get("payroll-summary") != null) {
      pays = new ArrayList<LineItem>();
      JsonArray payDash = mDashboardItem.getProperties().getAsJsonArray("payroll-summary");
      Gson gson = LineItem.createGson();
      for (JsonElement lineItem : payDash) {
        LineItem item = gson.fromJson(lineItem, LineItem.class);
        pays.add(item);
      }
    }

    return pays;
  }
}
