/*
 * Loads the newest version of a form by its code through a task fragment, then shows a
 * FormFragment that gets the version back from this activity through the FormFragment callbacks.
 * Send stays disabled until the form fragment has a version. Pressing Send disables it and asks
 * the form to validate itself. A valid form is sent as a new conversation. The returned
 * transaction UUID is kept so that only the sent or failed event for that send opens the
 * conversation or re-enables Send. An unknown form, or reaching the sync retry limit, closes the
 * screen with a toast.
 */
package com.tordevio.app.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.app.messaging.task.LoadFormVersionTaskFragment;
import com.tordevio.sdk.messaging.dao.FormVersion;
import com.tordevio.sdk.messaging.event.TransactionFailedEvent;
import com.tordevio.sdk.messaging.event.TransactionSentEvent;
import com.tordevio.sdk.messaging.forms.FormFragment;
import com.tordevio.sdk.util.inject.InjectingApplication;

/**
 * Fills the newest version of a form ({@link #ARG_FORM_CODE}) and sends it as the first message of
 * a new conversation with a contact ({@link #ARG_CONTACT_ID}, optional); once it is sent the new
 * conversation opens.
 */
public class NewConversationFormActivity extends InjectingActionBarMotionActivity
        implements LoadFormVersionTaskFragment.Callbacks, FormFragment.Callbacks {
    public static final String ARG_FORM_CODE = "ARG_FORM_CODE";
    public static final String ARG_CONTACT_ID = "ARG_CONTACT_ID";
    private static final String TAG_TASK_FRAGMENT = "TAG_LOAD_FORM_VERSION";
    private static final String TAG_FORM_FRAGMENT = "TAG_FORM_FRAGMENT";

    private MenuItem mSendItem;
    /**
     * UUID of the send in progress. It is null until a valid form is sent, so no event's UUID
     * matches before then.
     */
    private String mTransactionUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_new_conversation_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The task fragment is added once; after re-creation the existing one is found by its tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(
                    LoadFormVersionTaskFragment.newInstance(getIntent().getStringExtra(ARG_FORM_CODE)),
                    TAG_TASK_FRAGMENT).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.conversation_form, menu);
        mSendItem = menu.findItem(R.id.action_send);
        // Enabled only when the form fragment exists and already has its version.
        // onFormVersionLoaded calls invalidateOptionsMenu so that this runs again at that point.
        mSendItem.setEnabled(getFormFragment() != null && getFormFragment().getFormVersion() != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            // Disabled before validating so a second tap cannot send twice; onValidated or a
            // failed send enables it again.
            item.setEnabled(false);
            getFormFragment().validate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private FormFragment getFormFragment() {
        return (FormFragment) getSupportFragmentManager().findFragmentByTag(TAG_FORM_FRAGMENT);
    }

    @Override
    public void onFormVersionLoadComplete(FormVersion formVersion) {
        findViewById(R.id.form_progress).setVisibility(View.GONE);
        setTitle(formVersion.getName());
        // Created only once, so a repeated load completion does not replace the form the driver is
        // already filling.
        if (getFormFragment() == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.form_container, FormFragment.newInstance(new JsonObject()), TAG_FORM_FRAGMENT)
                    .commit();
        }
    }

    @Override
    public FormVersion getFormVersion() {
        // Hands the form fragment the same version held by the task fragment, which is also the
        // version whose name became the title.
        return ((LoadFormVersionTaskFragment) getSupportFragmentManager().findFragmentByTag(TAG_TASK_FRAGMENT))
                .getFormVersion();
    }

    @Override
    public void onFormVersionLoaded(FormVersion formVersion) {
        invalidateOptionsMenu();
    }

    @Override
    public void onNoSuchFormVersion() {
        Toast.makeText(this, R.string.form_not_found, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onSyncRetryLimitReached() {
        Toast.makeText(this, R.string.form_sync_failed, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onSyncFailed() {
    }

    @Override
    public void onValidated(boolean isValid) {
        if (isValid) {
            findViewById(R.id.form_progress).setVisibility(View.VISIBLE);
            // -1 marks the contact extra as absent. An id of zero or more is passed as it is;
            // otherwise null is passed, so the conversation has no contact.
            final long contactId = getIntent().getLongExtra(ARG_CONTACT_ID, -1);
            mTransactionUuid = mConversationManager.sendNewConversation(getFormVersion(),
                    contactId >= 0 ? contactId : null, getFormFragment().getValues());
        } else {
            // An invalid form enables Send again so the driver can correct the fields and retry.
            mSendItem.setEnabled(true);
            Toast.makeText(this, R.string.form_fix_invalid, Toast.LENGTH_LONG).show();
        }
    }

    public void onEventMainThread(TransactionSentEvent event) {
        // Events from other sends carry other UUIDs and are ignored.
        if (event.getTransactionUuid().equals(mTransactionUuid)) {
            startActivity(new Intent(this, ConversationDetailActivity.class)
                    .putExtra(ConversationDetailActivity.ARG_TRANSACTION_UUID, mTransactionUuid));
            finish();
        }
    }

    public void onEventMainThread(TransactionFailedEvent event) {
        if (event.getTransactionUuid().equals(mTransactionUuid)) {
            findViewById(R.id.form_progress).setVisibility(View.GONE);
            mSendItem.setEnabled(true);
            Toast.makeText(this, R.string.conversation_send_failed, Toast.LENGTH_LONG).show();
        }
    }
}
