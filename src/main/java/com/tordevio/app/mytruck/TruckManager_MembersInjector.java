/*
 * Fills TruckManager's four @Inject fields (session manager, request queue, event bus and config)
 * from the Providers it holds. TruckManager's constructor calls injectMembers through the
 * application component before reset and updateLastSynced, which depend on mConfig. The static
 * per-field methods each set one field from a provider passed in, without needing an instance of
 * this class.
 */
package com.tordevio.app.mytruck;

import com.android.volley.RequestQueue;
import com.tordevio.sdk.auth.SessionManager;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class TruckManager_MembersInjector implements MembersInjector<TruckManager> {
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<RequestQueue> mRequestQueueProvider;
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<IConfig> mConfigProvider;

  public TruckManager_MembersInjector(Provider<SessionManager> mSessionManagerProvider, Provider<RequestQueue> mRequestQueueProvider, Provider<EventBus> mEventBusProvider, Provider<IConfig> mConfigProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRequestQueueProvider = mRequestQueueProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mConfigProvider = mConfigProvider;
  }

  /**
   * A factory that only wraps the constructor. The providers are stored and queried later, once
   * per injectMembers call.
   */
  public static MembersInjector<TruckManager> create(Provider<SessionManager> mSessionManagerProvider, Provider<RequestQueue> mRequestQueueProvider, Provider<EventBus> mEventBusProvider, Provider<IConfig> mConfigProvider) {
      return new TruckManager_MembersInjector(mSessionManagerProvider, mRequestQueueProvider, mEventBusProvider, mConfigProvider);
  }

  @Override
  public void injectMembers(TruckManager instance) {
    // A null target fails with NullPointerException before any provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets a fresh get() from its provider. Whether managers share instances depends on
    // each provider's scope.
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRequestQueue = mRequestQueueProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mConfig = mConfigProvider.get();
  }

  public static void injectMSessionManager(TruckManager instance, Provider<SessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMRequestQueue(TruckManager instance, Provider<RequestQueue> mRequestQueueProvider) {
    instance.mRequestQueue = mRequestQueueProvider.get();
  }

  public static void injectMEventBus(TruckManager instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMConfig(TruckManager instance, Provider<IConfig> mConfigProvider) {
    instance.mConfig = mConfigProvider.get();
  }
}
