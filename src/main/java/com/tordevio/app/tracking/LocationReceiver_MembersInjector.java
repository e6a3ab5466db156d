/*
 * Fills LocationReceiver's mTrackingManager field for Dagger, taking a fresh value from the held
 * Provider each time injection runs.
 */
package com.tordevio.app.tracking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationReceiver_MembersInjector implements MembersInjector<LocationReceiver> {
  private final Provider<TrackingManager> mTrackingManagerProvider;

  public LocationReceiver_MembersInjector(Provider<TrackingManager> mTrackingManagerProvider) {  
    this.mTrackingManagerProvider = mTrackingManagerProvider;
  }

  public static MembersInjector<LocationReceiver> create(Provider<TrackingManager> mTrackingManagerProvider) {  
      return new LocationReceiver_MembersInjector(mTrackingManagerProvider);
  }

  @Override
  public void injectMembers(LocationReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the scope of the provider decides whether receivers
    // share one TrackingManager.
    instance.mTrackingManager = mTrackingManagerProvider.get();
  }

  /**
   * Unlike injectMembers, this static path does no null check on the instance.
   */
  public static void injectMTrackingManager(LocationReceiver instance, Provider<TrackingManager> mTrackingManagerProvider) {  
    instance.mTrackingManager = mTrackingManagerProvider.get();
  }
}
