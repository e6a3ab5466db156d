/*
 * Shows one conversation, loaded by a task fragment that is created once under a tag and found
 * again by that tag after the activity is re-created. The fragment reports back through its
 * Callbacks, and a loaded conversation fills the title and the message list. On a load failure the
 * activity asks for one sync. If a later failure comes, or the work ends with still no
 * conversation, the not-found message replaces the spinner. mHasSynced limits this to a single
 * sync for each activity instance.
 */
package com.tordevio.app.messaging;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.app.messaging.task.OneConversationTaskFragment;
import com.tordevio.sdk.messaging.dao.Conversation;
import com.tordevio.sdk.messaging.dao.Tx;
import com.tordevio.sdk.messaging.event.SynchronizeFailedEvent;
import com.tordevio.sdk.util.inject.InjectingApplication;

/**
 * One conversation and its messages, by id ({@link #ARG_CONVERSATION_ID}) or by the UUID of one of
 * its messages ({@link #ARG_TRANSACTION_UUID}). A conversation that is not stored yet is synced
 * once before the screen says it can't be found.
 */
public class ConversationDetailActivity extends InjectingActionBarMotionActivity
        implements OneConversationTaskFragment.Callbacks {
    public static final String ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID";
    public static final String ARG_TRANSACTION_UUID = "ARG_TRANSACTION_UUID";
    private static final String TAG_TASK_FRAGMENT = "TAG_ONE_CONVERSATION";

    private ProgressBar mProgress;
    private TextView mMessage;
    private ListView mList;
    private boolean mHasSynced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_conversation_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgress = findViewById(R.id.conversation_progress);
        mMessage = findViewById(R.id.conversation_message);
        mList = findViewById(R.id.conversation_messages);
        // Adds the fragment only when the manager does not already hold one, so a re-created
        // activity reuses it instead of starting a second load.
        if (getTaskFragment() == null) {
            // The conversation id extra wins when it is present, otherwise the message UUID is
            // used, so the default of 0 is never read. commitNow adds the fragment synchronously,
            // so getTaskFragment finds it straight away.
            getSupportFragmentManager().beginTransaction().add(getIntent().hasExtra(ARG_CONVERSATION_ID)
                    ? OneConversationTaskFragment.newInstance(getIntent().getLongExtra(ARG_CONVERSATION_ID, 0))
                    : OneConversationTaskFragment.newInstance(getIntent().getStringExtra(ARG_TRANSACTION_UUID)),
                    TAG_TASK_FRAGMENT).commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, so changes stored while it was hidden show up.
        getTaskFragment().refresh();
    }

    private OneConversationTaskFragment getTaskFragment() {
        return (OneConversationTaskFragment) getSupportFragmentManager().findFragmentByTag(TAG_TASK_FRAGMENT);
    }

    @Override
    public void onLoadComplete(Conversation conversation) {
        mProgress.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        setTitle(conversation.getSubject());
        mList.setAdapter(new TwoLineAdapter<>(this, conversation.getTxs(),
                tx -> tx.getSender() + " · " + TwoLineAdapter.formatDate(this, tx.getSentAt()), Tx::getSummary));
    }

    @Override
    public void onLoadFailure() {
        // The first failure sets the flag and syncs once. Any failure after that shows not-found,
        // so a missing conversation cannot cause an endless sync loop.
        if (!mHasSynced) {
            mHasSynced = true;
            getTaskFragment().sync();
        } else {
            showNotFound();
        }
    }

    @Override
    public void onLoadComplete() {
        // If the fragment reports it is done but holds no conversation, nothing was found, even
        // after the sync.
        if (getTaskFragment().getConversation() == null) {
            showNotFound();
        }
    }

    public void onEventMainThread(SynchronizeFailedEvent event) {
        // A failed sync ends the same way as a finished one: not-found is shown only if no
        // conversation was loaded.
        onLoadComplete();
    }

    private void showNotFound() {
        mProgress.setVisibility(View.GONE);
        mMessage.setText(R.string.conversation_not_found);
        mMessage.setVisibility(View.VISIBLE);
    }
}
