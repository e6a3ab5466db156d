/*
 * Loads the contact list through loader 5 on the host activity's LoaderManager and hands it to the
 * activity, which must implement Callbacks. refresh starts or restarts the load. onCreateLoader
 * asks the conversation manager for its contacts loader. onLoadFinished stores the result and
 * passes it on. No event bus is used here, so a new load happens only when refresh is called.
 */
package com.tordevio.app.messaging.task;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.dao.Contact;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.inject.InjectingFragment;

import java.util.List;

import javax.inject.Inject;

public class LoadContactsTaskFragment extends InjectingFragment
		implements LoaderManager.LoaderCallbacks {
	public static interface Callbacks {
		public void onLoadComplete(List<Contact> contacts);

		void onLoadComplete();
	}

	@Inject
	protected IConfig mConfig;
	@Inject
	protected ConversationManager mConversationManager;

	protected List<Contact> mContacts;
	/**
	 * Falls back to the no-op callbacks when detached, so a load that finishes with no activity
	 * attached is dropped. The stored list remains available through getContacts.
	 */
	protected Callbacks mCallbacks = sDummyCallbacks;
	protected static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onLoadComplete(List<Contact> contacts) {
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
		// Retaining the instance keeps the injected members and the last contact list when the
		// activity is recreated.
		setRetainInstance(true);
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

	public void refresh() {
		// With no attached activity refresh does nothing and any earlier list stays in place.
		if (getActivity() != null) {
			Log.d(mConfig.getTag(), "Starting contact loader");
			// Restarting under id 5 replaces any existing contacts load with a fresh one.
			getActivity().
				getSupportLoaderManager().
					restartLoader(5, null, this);
		}
	}

	public List<Contact> getContacts() {
		return mContacts;
	}

	@Override
	public AsyncTaskLoader<List<Contact>> onCreateLoader(int id, Bundle args) {
		final AsyncTaskLoader<List<Contact>> loader;
		switch (id) {
			case 5:
				Log.d(mConfig.getTag(), "Initialized LoadContactsTaskFragment loader");
				loader=mConversationManager.createContactsLoader();
				break;
			// Any id other than 5 yields a null loader.
			default:
				loader=null;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader loader, Object result) {
		// Only a finish from loader 5 replaces the stored list.
		if (5 == loader.getId()) {
			Log.d(mConfig.getTag(), "LoadContactsTaskFragment loader finished;");
			mContacts = (List<Contact>) result;
		}

		// A null list produces no callback at all, so the activity hears nothing for that load.
		if (mContacts != null) {
			mCallbacks.onLoadComplete(mContacts);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
