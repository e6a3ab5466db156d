/*
 * Loads the list of form versions offered for a new conversation through loader 3 on the host
 * activity's LoaderManager and passes it to the activity, which must implement Callbacks. refresh
 * starts or restarts the load, and onCreateLoader asks the conversation manager for the matching
 * loader. onLoadFinished stores the result and forwards it. There is no event handling, so the
 * list changes only when refresh is called.
 */
package com.tordevio.app.messaging.task;

import android.app.Activity;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.dao.FormVersion;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.inject.InjectingFragment;

import java.util.List;

import javax.inject.Inject;

public class NewConversationFormVersionsTaskFragment extends InjectingFragment
		implements LoaderManager.LoaderCallbacks {
	public static interface Callbacks {
		public void onFormVersionsLoadComplete(List<FormVersion> formVersions);
	}

	@Inject
	protected IConfig mConfig;
	@Inject
	protected ConversationManager mConversationManager;

	/**
	 * Holds the most recent result, which may be null, and survives activity recreation because
	 * the instance is retained.
	 */
	protected List<FormVersion> mFormVersions;
	protected Callbacks mCallbacks = sDummyCallbacks;
	protected static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onFormVersionsLoadComplete(List<FormVersion> formVersions) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final InjectingApplication application = (InjectingApplication) getActivity().getApplicationContext();
		application.getAppComponent().inject(this);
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

	/**
	 * Does nothing with no attached activity. Otherwise restarting id 3 replaces any load already
	 * in progress.
	 */
	public void refresh() {
		if (getActivity() != null) {
			getActivity().
				getSupportLoaderManager().
					restartLoader(3, null, this);
		}
	}

	public List<FormVersion> getFormVersions() {
		return mFormVersions;
	}

	@Override
	public AsyncTaskLoader<List<FormVersion>> onCreateLoader(int id, Bundle args) {
		switch (id) {
			case 3:
				return mConversationManager.createNewConversationFormVersionsLoader(true);
			default:
				return null;
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object result) {
		// Every finish of loader 3 is forwarded, including a null list, so the activity must
		// handle null. Finishes from other ids are ignored.
		if (3 == loader.getId()) {
			mFormVersions = (List<FormVersion>) result;
			mCallbacks.onFormVersionsLoadComplete(mFormVersions);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
