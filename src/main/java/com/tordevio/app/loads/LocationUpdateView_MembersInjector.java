/*
 * Sets a LocationUpdateView's injected LoadManager and TrackingManager fields from their Providers
 * when injectMembers is called. Unlike the other injectors here, it offers no static method for
 * setting a single field.
 */
package com.tordevio.app.loads;

import com.tordevio.app.tracking.TrackingManager;
import com.tordevio.sdk.loads.LoadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationUpdateView_MembersInjector implements MembersInjector<LocationUpdateView> {
  private final Provider<LoadManager> mLoadManagerProvider;
  private final Provider<TrackingManager> mTrackingManagerProvider;

  public LocationUpdateView_MembersInjector(Provider<LoadManager> mLoadManagerProvider,
      Provider<TrackingManager> mTrackingManagerProvider) {
    this.mLoadManagerProvider = mLoadManagerProvider;
    this.mTrackingManagerProvider = mTrackingManagerProvider;
  }

  public static MembersInjector<LocationUpdateView> create(
      Provider<LoadManager> mLoadManagerProvider, Provider<TrackingManager> mTrackingManagerProvider) {
    return new LocationUpdateView_MembersInjector(mLoadManagerProvider, mTrackingManagerProvider);
  }

  @Override
  public void injectMembers(LocationUpdateView instance) {
    // A null view fails with NullPointerException before either field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields get a new value from get() on every call, so injecting twice replaces the
    // earlier values.
    instance.mLoadManager = mLoadManagerProvider.get();
    instance.mTrackingManager = mTrackingManagerProvider.get();
  }
}
