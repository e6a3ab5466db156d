/*
 * Loads one form version, chosen by the form code given to newInstance, and falls back to syncing
 * when it is not found locally. onCreate reads the code and starts loader 4 at once. If the first
 * result is null, it asks the conversation manager to sync, and a SynchronizeSucceededEvent
 * reloads. A second null result reports onNoSuchFormVersion. Each SynchronizeFailedEvent goes
 * through the retry policy and schedules another foreground sync after the policy's timeout. Once
 * the policy throws, onSyncRetryLimitReached is reported. The fragment stays on the event bus from
 * onCreate until onDestroy, so sync events are handled even while it is paused.
 */
package com.tordevio.app.messaging.task;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.dao.FormVersion;
import com.tordevio.sdk.messaging.event.SynchronizeFailedEvent;
import com.tordevio.sdk.messaging.event.SynchronizeSucceededEvent;
import com.tordevio.sdk.util.DefaultRetryPolicy;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.RetryPolicy;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.inject.InjectingFragment;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class LoadFormVersionTaskFragment extends InjectingFragment
		implements LoaderManager.LoaderCallbacks {
	public static interface Callbacks {
		public void onFormVersionLoadComplete(FormVersion formVersion);
		public void onSyncRetryLimitReached();
		public void onNoSuchFormVersion();
		public void onSyncFailed();
	}

	protected static final String ARG_FORM_CODE = "ARG_FORM_CODE";
	
	protected static final int SYNC_RETRY_LIMIT = 3;

	@Inject
	protected IConfig mConfig;
	@Inject
	protected ConversationManager mConversationManager;
	@Inject
	protected EventBus mEventBus;
	
	/**
	 * Read once in onCreate from the arguments and used by every later load.
	 */
	protected String mFormCode;
	protected FormVersion mFormVersion;

	/**
	 * Set after the first null load so that the next null load gives up instead of syncing again.
	 * It is never reset, so a later refresh that finds nothing reports onNoSuchFormVersion without
	 * another sync.
	 */
	protected boolean mHasFirstLoadFailed = false;
	/**
	 * Created once per retained instance and never replaced, so its retry count builds up across
	 * every sync failure during the fragment's lifetime.
	 */
	protected RetryPolicy mRetryPolicy = new DefaultRetryPolicy(0, SYNC_RETRY_LIMIT, 1);

	protected Callbacks mCallbacks = sDummyCallbacks;
	protected static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onFormVersionLoadComplete(FormVersion formVersion) {
		}
		@Override
		public void onSyncRetryLimitReached() {
		}
		@Override
		public void onNoSuchFormVersion() {
		}
		@Override
		public void onSyncFailed() {
		}
	};

	/**
	 * Storing the code in the arguments bundle, rather than a field set here, lets the framework
	 * restore it if it recreates the fragment.
	 */
	public static LoadFormVersionTaskFragment newInstance(String formCode) {
		final LoadFormVersionTaskFragment fragment = new LoadFormVersionTaskFragment();

		final Bundle args = new Bundle();
		args.putString(ARG_FORM_CODE, formCode);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final InjectingApplication application = (InjectingApplication) getActivity().getApplicationContext();
		application.getAppComponent().inject(this);
		setRetainInstance(true);
		// Registering before the first load means the sync started by a failed load is followed by
		// its success or failure event reaching this fragment.
		mEventBus.register(this);

		// A missing argument throws, so the fragment must be created through newInstance or given
		// ARG_FORM_CODE some other way.
		if (getArguments() != null && getArguments().containsKey(ARG_FORM_CODE)) {
			mFormCode = getArguments().getString(ARG_FORM_CODE);
		} else {
			throw new IllegalArgumentException("LoadFormVersionTaskFragment requires an ARG_FORM_CODE");
		}

		if (getActivity() != null) {
			refresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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

	/**
	 * Restarting under id 4 discards any load already running. This overload lets a caller supply
	 * its own LoaderManager.
	 */
	public void refresh(LoaderManager loaderManager) {
		Log.d(mConfig.getTag(), "Starting form version database loader");
		loaderManager.restartLoader(4, null, this);
	}

	public void refresh() {
		if (getActivity() != null) {
			refresh(getActivity().getSupportLoaderManager());
		}
	}

	public FormVersion getFormVersion() {
		return mFormVersion;
	}

	public void onEventMainThread(SynchronizeFailedEvent e) {
		try {
			// retry is handed an OperationCanceledException. The catch below treats an exception
			// of exactly that type as the limit being reached, while any other exception is only
			// logged.
			mRetryPolicy.retry(new OperationCanceledException());
			Log.d(mConfig.getTag(), "Sync failed; trying attempt #" + mRetryPolicy.getCurrentRetryCount() + " after " + mRetryPolicy.getCurrentTimeout() + " ms");

			// The Handler is created on the main thread, where this handler runs, so the delayed
			// sync is posted back to the main thread after the policy's current timeout in
			// milliseconds.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mConversationManager.syncForeground(false);
				}
			}, mRetryPolicy.getCurrentTimeout());
		} catch (Exception exception) {
			// Only the cancelled case reaches the activity; other failures end the retry chain
			// silently, apart from the log line.
			final boolean cancelled = exception instanceof OperationCanceledException;
			if (cancelled) {
				mCallbacks.onSyncRetryLimitReached();
			} else {
				Log.d(mConfig.getTag(), "Exception occurred while handling a sync failure: ", exception);
			}
		}
	}

	public void onEventMainThread(SynchronizeSucceededEvent e) {
		// A successful sync, from this fragment's own request or any other, reloads the form
		// version from the database.
		refresh();
	}

	@Override
	public AsyncTaskLoader<FormVersion> onCreateLoader(int id, Bundle args) {
		switch (id) {
			case 4:
				return mConversationManager.createFormVersionLoader(mFormCode);
			default:
				return null;
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object result) {
		// Finishes from other loader ids are ignored entirely.
		if (4 == loader.getId()) {
			mFormVersion = (FormVersion) result;

			// Trace: the first load returns null, so the flag becomes true and sync(false) starts.
			// On success, refresh reruns loader 4. If that returns a version, it is reported. If
			// it returns null again, onNoSuchFormVersion is reported.
			if (mFormVersion != null) {
				mCallbacks.onFormVersionLoadComplete(mFormVersion);
			} else {
				if (!mHasFirstLoadFailed) {
					Log.d(mConfig.getTag(), "Initial load failed; starting sync");
					mHasFirstLoadFailed = true;
					mConversationManager.sync(false);
				} else {
					Log.d(mConfig.getTag(), "Second load failed; giving up");
					mCallbacks.onNoSuchFormVersion();
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
