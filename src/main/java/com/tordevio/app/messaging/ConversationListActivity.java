/*
 * Lists every conversation through a task fragment that both loads them from storage and syncs
 * them with the backend. mSyncing is set when a sync starts and cleared by the sync success or
 * failure event. While it is set, an empty result shows no empty message, because the sync may
 * still bring conversations. The progress bar follows the sync and is also hidden when a load
 * completes. A failed sync replaces an empty list with a message, but only shows a short toast
 * over a list that has rows.
 */
package com.tordevio.app.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tordevio.app.InjectingActionBarDrawerActivity;
import com.tordevio.app.R;
import com.tordevio.app.messaging.task.AllConversationsTaskFragment;
import com.tordevio.sdk.messaging.dao.Conversation;
import com.tordevio.sdk.messaging.event.SynchronizeFailedEvent;
import com.tordevio.sdk.messaging.event.SynchronizeSucceededEvent;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.util.List;

/**
 * All conversations, newest first (screen of the drawer). Syncs when it opens and on Refresh; a
 * conversation opens in {@link ConversationDetailActivity}; New starts one.
 */
public class ConversationListActivity extends InjectingActionBarDrawerActivity
        implements AllConversationsTaskFragment.Callbacks {
    private static final String TAG_TASK_FRAGMENT = "TAG_ALL_CONVERSATIONS";

    private ProgressBar mProgress;
    private TextView mMessage;
    private ListView mList;
    private boolean mSyncing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_conversation_list);
        mProgress = findViewById(R.id.conversations_progress);
        mMessage = findViewById(R.id.conversations_message);
        mList = findViewById(R.id.conversations_list);
        // The adapter's items are Conversation objects, so the clicked position gives the id that
        // the detail screen opens by.
        mList.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, ConversationDetailActivity.class).putExtra(
                        ConversationDetailActivity.ARG_CONVERSATION_ID,
                        ((Conversation) parent.getItemAtPosition(position)).getId())));
        setupNavigationDrawer();
        // A fragment already held by the manager means the activity was re-created; in that case
        // no new fragment is added and no new sync starts.
        if (getTaskFragment() == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(new AllConversationsTaskFragment(), TAG_TASK_FRAGMENT).commitNow();
            sync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from storage on every resume, for example after a new conversation was sent from
        // another screen.
        getTaskFragment().refresh();
    }

    @Override
    protected DrawerLayout getDrawerLayoutView() {
        return findViewById(R.id.drawer_layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.conversation_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new_conversation) {
            startActivity(new Intent(this, NewConversationActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_refresh) {
            sync();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private AllConversationsTaskFragment getTaskFragment() {
        return (AllConversationsTaskFragment) getSupportFragmentManager().findFragmentByTag(TAG_TASK_FRAGMENT);
    }

    private void sync() {
        // Set before the fragment starts syncing, so that a load completing in the meantime holds
        // back the empty message.
        mSyncing = true;
        mProgress.setVisibility(View.VISIBLE);
        getTaskFragment().sync();
    }

    @Override
    public void onLoadComplete(List<Conversation> conversations) {
        mList.setAdapter(new TwoLineAdapter<>(this, conversations, Conversation::getSubject,
                conversation -> conversation.getContactName() + " · "
                        + TwoLineAdapter.formatDate(this, conversation.getUpdatedAt())));
        // For example, an empty list during the opening sync shows no message, while the same
        // empty list after the sync shows the empty text; null hides the message.
        showMessage(conversations.isEmpty() && !mSyncing ? getString(R.string.conversations_empty) : null);
    }

    @Override
    public void onLoadComplete() {
        mProgress.setVisibility(View.GONE);
        // The empty text appears only when no sync is running and the list has no rows.
        if (!mSyncing && mList.getCount() == 0) {
            showMessage(getString(R.string.conversations_empty));
        }
    }

    public void onEventMainThread(SynchronizeSucceededEvent event) {
        // Clearing the flag lets a later empty load show the empty message again.
        mSyncing = false;
        mProgress.setVisibility(View.GONE);
    }

    public void onEventMainThread(SynchronizeFailedEvent event) {
        mSyncing = false;
        mProgress.setVisibility(View.GONE);
        // With no rows, the failure takes the list's place as a message; with rows, the list stays
        // and only a short toast appears.
        if (mList.getCount() == 0) {
            showMessage(getString(R.string.conversations_sync_failed));
        } else {
            Toast.makeText(this, R.string.conversations_sync_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void showMessage(String message) {
        mMessage.setText(message);
        // Null hides the message view; any text shows it.
        mMessage.setVisibility(message != null ? View.VISIBLE : View.GONE);
    }
}
