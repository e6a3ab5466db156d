/*
 * Lists the driver's paychecks. onCreate shows a loading message and asks PayrollManager to
 * synchronize, and the outcome is handled by the onEventMainThread handlers. A
 * PaychecksChangedEvent reads the manager's current list into a fresh ArrayAdapter whose rows are
 * labelled and valued by PaycheckHelper. A PaychecksFailedEvent replaces the message with an
 * error. An optional ARG_PAYROLL_TITLE extra sets the action bar title.
 */
package com.tordevio.app.payroll;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.app.payroll.event.PaychecksChangedEvent;
import com.tordevio.app.payroll.event.PaychecksFailedEvent;
import com.tordevio.sdk.loads.dao.LineItem;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.util.List;

import javax.inject.Inject;

/** The driver's paychecks, fetched each time the screen opens; the title comes with the intent. */
public class PaycheckListActivity extends InjectingActionBarMotionActivity {
    public static final String ARG_PAYROLL_TITLE = "ARG_PAYROLL_TITLE";

    @Inject protected PayrollManager mPayrollManager;

    private ListView mList;
    private TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_paycheck_list);
        // The title is set only when the extra is present and the activity has an action bar;
        // otherwise the default title stays.
        if (getIntent().hasExtra(ARG_PAYROLL_TITLE) && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra(ARG_PAYROLL_TITLE));
        }
        mList = findViewById(R.id.paycheck_list);
        mMessage = findViewById(R.id.paycheck_message);
        mMessage.setText(R.string.paycheck_loading);
        mPayrollManager.synchronize();
    }

    public void onEventMainThread(PaychecksChangedEvent event) {
        final List<LineItem> paychecks = mPayrollManager.getPaychecks();
        // The message text switches from loading to empty, but it is visible only when the list
        // has no entries.
        mMessage.setText(R.string.paycheck_empty);
        mMessage.setVisibility(paychecks.isEmpty() ? View.VISIBLE : View.GONE);
        // super.getView inflates or recycles the shared row layout and fills item_label with the
        // item's toString. The override then replaces that text with the formatted label and fills
        // item_value.
        mList.setAdapter(new ArrayAdapter<LineItem>(this, R.layout.dashboard_payroll_item, R.id.item_label, paychecks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.item_label)).setText(PaycheckHelper.formatLabel(getItem(position)));
                ((TextView) row.findViewById(R.id.item_value)).setText(PaycheckHelper.formatValue(getItem(position)));
                return row;
            }
        });
    }

    /**
     * A failure leaves any list already shown in place and only makes the error message visible.
     */
    public void onEventMainThread(PaychecksFailedEvent event) {
        mMessage.setText(R.string.paycheck_error);
        mMessage.setVisibility(View.VISIBLE);
    }
}
