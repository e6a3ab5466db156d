/*
 * A retained, headless fragment that loads one Conversation and reports the outcome to its host
 * activity. The conversation is chosen either by a numeric id or by a transaction UUID. onCreate
 * reads the arguments that newInstance stored. onAttach binds the host activity as mCallbacks, and
 * onDetach swaps in a no-op set. The fragment listens on the event bus only between onResume and
 * onPause. A ConversationsChangedEvent restarts loader 2, whose result is cached in mConversation
 * and passed on as onLoadComplete(conversation) or onLoadFailure.
 */
package com.tordevio.app.messaging.task;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.dao.Conversation;
import com.tordevio.sdk.messaging.event.ConversationsChangedEvent;
import com.tordevio.sdk.messaging.event.ConversationsUnchangedEvent;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.inject.InjectingFragment;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class OneConversationTaskFragment extends InjectingFragment implements LoaderManager.LoaderCallbacks<Conversation> {
  /**
   * Each newInstance overload sets only one of these keys. onCreate picks the id lookup if
   * ARG_CONVO_ID is present and otherwise reads the UUID.
   */
  protected static final String ARG_CONVO_ID = "ARG_CONVO_ID";
  protected static final String ARG_TRANSACTION_UUID = "ARG_TRANSACTION_UUID";

  /**
   * A non-null id takes priority over the UUID in onCreateLoader.
   */
  protected Long mConversationId = null;
  protected String mTransactionUuid = null;
  protected Conversation mConversation;

  @Inject protected IConfig mConfig;
  @Inject protected ConversationManager mConversationManager;
  @Inject protected EventBus mEventBus;

  /**
   * No-op callbacks for while no activity is attached, so loader and event results never need a
   * null check on mCallbacks.
   */
  protected static Callbacks sDummyCallbacks = new Callbacks() {
    @Override public void onLoadComplete() { }
    @Override public void onLoadComplete(Conversation convo){ }
    @Override public void onLoadFailure(){ }
  };

  protected Callbacks mCallbacks = sDummyCallbacks;

  public static OneConversationTaskFragment newInstance(long conversationId) {
    OneConversationTaskFragment f = new OneConversationTaskFragment();
    Bundle args = new Bundle();
    args.putLong(ARG_CONVO_ID, conversationId);
    f.setArguments(args);
    return f;
  }

  public static OneConversationTaskFragment newInstance(String transactionUuid) {
    OneConversationTaskFragment f = new OneConversationTaskFragment();
    Bundle args = new Bundle();
    args.putString(ARG_TRANSACTION_UUID, transactionUuid);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast throws ClassCastException unless the application context is an
    // InjectingApplication. The injected fields stay null until this call.
    InjectingApplication app = (InjectingApplication) getActivity().getApplicationContext();
    app.getAppComponent().inject(this);

    // A retained fragment keeps its ids and cached conversation across configuration changes.
    // onAttach then binds the callbacks to the new activity.
    setRetainInstance(true);

    if(getArguments() != null){
      if(getArguments().containsKey(ARG_CONVO_ID)){
        mConversationId = getArguments().getLong(ARG_CONVO_ID);
      } else {
        // If neither key was set, this is null and the loader is created with a null UUID.
        mTransactionUuid = getArguments().getString(ARG_TRANSACTION_UUID);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // EventBus calls the onEventMainThread handlers only while this fragment is registered, so
    // events posted while it is paused are not handled.
    mEventBus.register(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    mEventBus.unregister(this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Activities containing this fragment must implement its callbacks.
    if (!(activity instanceof Callbacks)) {
      throw new IllegalStateException("Activity must implement fragment's callbacks.");
    }

    mCallbacks = (Callbacks) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Reset the active callbacks interface to the dummy implementation.
    mCallbacks = sDummyCallbacks;
  }

  // Provide a way to actually sync the ConversationManager
  public void sync() {
    // Only starts a sync with false as its flag. This fragment reacts to the changed or unchanged
    // events it receives on the bus.
    mConversationManager.sync(false);
  }

  // Restart the conversation loader, for example when the conversations have changed
  public void refresh() {
    // When detached there is no loader manager, so the restart is skipped. restartLoader drops any
    // existing loader 2 and calls onCreateLoader again for a fresh query.
    if (getActivity() != null) {
      getActivity().getSupportLoaderManager().restartLoader(2, null, this);
    }
  }

  /**
   * Returns null before the first load finishes and after a load that produced no conversation.
   */
  public Conversation getConversation() {
    if (mConversation!=null) {
      return mConversation;
    }
    else {
      return null;
    }
  }

  public void onEventMainThread(ConversationsChangedEvent event) {
    this.refresh();
  }

  public void onEventMainThread(ConversationsUnchangedEvent event) {
    // Nothing is reloaded; the host is only told the load is complete, without a conversation.
    mCallbacks.onLoadComplete();
  }


  @Override
  public AsyncTaskLoader<Conversation> onCreateLoader(int id, Bundle arguments) {
    // Only id 2 is handled; any other id gets no loader.
    if (id == 2) {
      if(mConversationId != null){
        return mConversationManager.createOneConversationLoader(mConversationId);
      } else {
        return mConversationManager.createOneConversationLoader(mTransactionUuid);
      }
    }

    return null;
  }

  @Override
  public void onLoadFinished(Loader<Conversation> loader, Conversation data) {
    // For any other loader id, mConversation is left as it was, and the branch below still reports
    // that earlier value.
    if (2 == loader.getId()) {
      Log.d(mConfig.getTag(), "OneConversationTaskFragment loader finished.");
      mConversation = data;
    }

    // For example, a lookup by an unknown id delivers null, which becomes onLoadFailure rather
    // than onLoadComplete.
    if (mConversation != null) {
      mCallbacks.onLoadComplete(mConversation);
    } else {
      mCallbacks.onLoadFailure();
    }
  }

  @Override
  public void onLoaderReset(Loader<Conversation> loader) { }

  /**
   * The contract the host activity must implement, which onAttach enforces.
   */
  public interface Callbacks {
    public void onLoadComplete();
    public void onLoadFailure();
    public void onLoadComplete(Conversation conversation);
  }
}
