/*
 * Sets the four injected fields of a LoadTaskFragment, namely config, load manager, rescan manager
 * and event bus, from their Providers. injectMembers fills all four at once, while each static
 * inject method sets a single field. Each assignment asks its provider for a value with get(), so
 * whether instances are shared depends on how the providers are bound.
 */
package com.tordevio.app.loads;

import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.scanning.RescanManager;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class LoadTaskFragment_MembersInjector implements MembersInjector<LoadTaskFragment> {
  private final Provider<IConfig> mConfigProvider;
  private final Provider<LoadManager> mLoadManagerProvider;
  private final Provider<RescanManager> mRescanManagerProvider;
  private final Provider<EventBus> mEventBusProvider;

  public LoadTaskFragment_MembersInjector(Provider<IConfig> mConfigProvider,
      Provider<LoadManager> mLoadManagerProvider, Provider<RescanManager> mRescanManagerProvider,
      Provider<EventBus> mEventBusProvider) {
    this.mConfigProvider = mConfigProvider;
    this.mLoadManagerProvider = mLoadManagerProvider;
    this.mRescanManagerProvider = mRescanManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<LoadTaskFragment> create(Provider<IConfig> mConfigProvider,
      Provider<LoadManager> mLoadManagerProvider, Provider<RescanManager> mRescanManagerProvider,
      Provider<EventBus> mEventBusProvider) {
    return new LoadTaskFragment_MembersInjector(mConfigProvider, mLoadManagerProvider, mRescanManagerProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(LoadTaskFragment instance) {
    // A null target fails with NullPointerException before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // LoadTaskFragment.onCreate calls synchronize on mRescanManager and mLoadManager right after
    // injection, so those providers must not yield null.
    instance.mConfig = mConfigProvider.get();
    instance.mLoadManager = mLoadManagerProvider.get();
    instance.mRescanManager = mRescanManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMConfig(LoadTaskFragment instance, Provider<IConfig> mConfigProvider) {
    instance.mConfig = mConfigProvider.get();
  }

  public static void injectMLoadManager(LoadTaskFragment instance,
      Provider<LoadManager> mLoadManagerProvider) {
    instance.mLoadManager = mLoadManagerProvider.get();
  }

  public static void injectMRescanManager(LoadTaskFragment instance,
      Provider<RescanManager> mRescanManagerProvider) {
    instance.mRescanManager = mRescanManagerProvider.get();
  }

  public static void injectMEventBus(LoadTaskFragment instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
