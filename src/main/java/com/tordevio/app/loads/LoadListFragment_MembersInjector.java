/*
 * Fills a LoadListFragment's injected LoadManager field from a Provider, either through
 * injectMembers or through the static injectMLoadManager.
 */
package com.tordevio.app.loads;

import com.tordevio.sdk.loads.LoadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadListFragment_MembersInjector implements MembersInjector<LoadListFragment> {
  private final Provider<LoadManager> mLoadManagerProvider;

  public LoadListFragment_MembersInjector(Provider<LoadManager> mLoadManagerProvider) {
    this.mLoadManagerProvider = mLoadManagerProvider;
  }

  public static MembersInjector<LoadListFragment> create(Provider<LoadManager> mLoadManagerProvider) {
    return new LoadListFragment_MembersInjector(mLoadManagerProvider);
  }

  @Override
  public void injectMembers(LoadListFragment instance) {
    // A null target fails with NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() anew on each injection, so the field holds whatever the provider returns at that
    // moment.
    instance.mLoadManager = mLoadManagerProvider.get();
  }

  public static void injectMLoadManager(LoadListFragment instance,
      Provider<LoadManager> mLoadManagerProvider) {
    instance.mLoadManager = mLoadManagerProvider.get();
  }
}
