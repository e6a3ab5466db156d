/*
 * Fills the LoadManager field of a DocumentPropertiesFragment from a Provider. The instance path
 * rejects a null target, while the static helper sets the same field without that check.
 */
package com.tordevio.app.scanning;

import com.tordevio.sdk.loads.LoadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentPropertiesFragment_MembersInjector
    implements MembersInjector<DocumentPropertiesFragment> {
  private final Provider<LoadManager> mLoadManagerProvider;

  public DocumentPropertiesFragment_MembersInjector(Provider<LoadManager> mLoadManagerProvider) {
    this.mLoadManagerProvider = mLoadManagerProvider;
  }

  public static MembersInjector<DocumentPropertiesFragment> create(
      Provider<LoadManager> mLoadManagerProvider) {
    return new DocumentPropertiesFragment_MembersInjector(mLoadManagerProvider);
  }

  @Override
  public void injectMembers(DocumentPropertiesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether fragments share one LoadManager depends on how
    // the provider is scoped.
    instance.mLoadManager = mLoadManagerProvider.get();
  }

  public static void injectMLoadManager(
      DocumentPropertiesFragment instance, Provider<LoadManager> mLoadManagerProvider) {
    instance.mLoadManager = mLoadManagerProvider.get();
  }
}
