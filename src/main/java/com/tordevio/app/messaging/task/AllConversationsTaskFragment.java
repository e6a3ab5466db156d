/*
 * Loads the full list of conversations and keeps the host activity up to date. sync asks the
 * conversation manager to synchronize. A ConversationsChangedEvent then restarts loader 1, and
 * onLoadFinished stores the list and passes it to the activity. A ConversationsUnchangedEvent only
 * signals that the round is finished, with no list. The host activity must implement Callbacks.
 * The last loaded list stays readable through getConversations even while no activity is attached.
 */
package com.tordevio.app.messaging.task;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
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

import java.util.List;

import javax.inject.Inject;

public class AllConversationsTaskFragment extends InjectingFragment
		implements LoaderManager.LoaderCallbacks {
	/**
	 * The no-argument form signals a finished round that has no list to show. This happens when
	 * nothing changed, or when no list has been loaded yet.
	 */
	public interface Callbacks {
		void onLoadComplete(List<Conversation> conversations);

		void onLoadComplete();
	}

	@Inject
	protected IConfig mConfig;
	@Inject
	protected ConversationManager mConversationManager;
	@Inject
	protected EventBus mEventBus;

	protected List<Conversation> mConversations;
	/**
	 * Starts as the no-op callbacks and falls back to them on detach. Results that arrive with no
	 * activity attached are then silently dropped instead of hitting a null reference.
	 */
	protected Callbacks mCallbacks = sDummyCallbacks;
	protected static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onLoadComplete(List<Conversation> conversations) {
		}

		@Override
		public void onLoadComplete() {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final InjectingApplication application = (InjectingApplication) getActivity().getApplicationContext();
		application.getAppComponent().inject(this);
		// Retaining the instance keeps the injected members and the last loaded list across
		// activity recreation, so they survive a rotation.
		setRetainInstance(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment is on the bus only between resume and pause. Change events posted while it
		// is paused are not handled here.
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

	public void sync() {
		Log.d(mConfig.getTag(), "Starting conversation manager sync");
		mConversationManager.sync(true);
	}

	public void refresh() {
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			// restartLoader replaces any loader already registered under id 1. Each refresh
			// discards a load in progress and starts a fresh one.
			activity.
			getSupportLoaderManager().
				restartLoader(1, null, this);
		}
	}

	public List<Conversation> getConversations() {
		return mConversations;
	}

	public void onEventMainThread(ConversationsChangedEvent e) {
		refresh();
	}

	public void onEventMainThread(ConversationsUnchangedEvent e) {
		mCallbacks.onLoadComplete();
	}

	@Override
	public AsyncTaskLoader<List<Conversation>> onCreateLoader(int id, Bundle args) {
		switch (id) {
			case 1:
				return mConversationManager.createAllConversationsLoader();
			default:
				return null;
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object result) {
		// A finish from any other loader id leaves the stored list unchanged but still reports it
		// below.
		if (1 == loader.getId()) {
			mConversations = (List<Conversation>) result;
		}

		// A null list, for example before the first successful load, is reported through the
		// no-argument callback instead of being passed on.
		if (mConversations != null) {
			mCallbacks.onLoadComplete(mConversations);
		} else {
			mCallbacks.onLoadComplete();
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
