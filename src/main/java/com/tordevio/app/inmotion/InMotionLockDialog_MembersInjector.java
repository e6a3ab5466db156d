/*
 * Dagger member injector for InMotionLockDialog that holds one Provider per @Inject field;
 * injectMembers asks each provider for a value and assigns it to the dialog's protected fields,
 * and the static methods set a single field from a given provider.
 */
package com.tordevio.app.inmotion;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class InMotionLockDialog_MembersInjector implements MembersInjector<InMotionLockDialog> {
  private final Provider<InMotionDetector> mInMotionDetectorProvider;
  private final Provider<EventBus> mEventBusProvider;

  public InMotionLockDialog_MembersInjector(Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<EventBus> mEventBusProvider) {
    this.mInMotionDetectorProvider = mInMotionDetectorProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<InMotionLockDialog> create(
      Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<EventBus> mEventBusProvider) {
    return new InMotionLockDialog_MembersInjector(mInMotionDetectorProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(InMotionLockDialog instance) {
    // A null target fails with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether the dialog gets a shared or fresh instance
    // depends on the provider's binding.
    instance.mInMotionDetector = mInMotionDetectorProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMInMotionDetector(
      InMotionLockDialog instance, Provider<InMotionDetector> mInMotionDetectorProvider) {
    instance.mInMotionDetector = mInMotionDetectorProvider.get();
  }

  public static void injectMEventBus(
      InMotionLockDialog instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
