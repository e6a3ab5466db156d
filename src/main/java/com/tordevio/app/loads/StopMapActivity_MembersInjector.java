/*
 * Fills StopMapActivity's injected fields from Dagger providers. The fields declared in
 * InjectingActionBarMotionActivity go through that class's static injector methods, and
 * mRequestQueue is assigned directly. The providers are fixed at construction, and get() is called
 * on each injection.
 */
package com.tordevio.app.loads;

import com.android.volley.RequestQueue;
import com.tordevio.app.InjectingActionBarMotionActivity_MembersInjector;
import com.tordevio.app.inmotion.InMotionDetector;
import com.tordevio.app.opencab.OpenCabManager;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class StopMapActivity_MembersInjector implements MembersInjector<StopMapActivity> {
  private final Provider<IConfig> mConfigProvider;
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<InMotionDetector> mInMotionDetectorProvider;
  private final Provider<ConversationManager> mConversationManagerProvider;
  private final Provider<OpenCabManager> mOpenCabManagerProvider;
  private final Provider<RequestQueue> mRequestQueueProvider;

  /**
   * Keeps the six providers in fixed fields; nothing is resolved until injectMembers runs.
   */
  public StopMapActivity_MembersInjector(Provider<IConfig> mConfigProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<OpenCabManager> mOpenCabManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider) {  
    this.mConfigProvider = mConfigProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mInMotionDetectorProvider = mInMotionDetectorProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mOpenCabManagerProvider = mOpenCabManagerProvider;
    this.mRequestQueueProvider = mRequestQueueProvider;
  }

  /**
   * Factory that only forwards the providers to the constructor.
   */
  public static MembersInjector<StopMapActivity> create(Provider<IConfig> mConfigProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<OpenCabManager> mOpenCabManagerProvider,
      Provider<RequestQueue> mRequestQueueProvider) {  
      return new StopMapActivity_MembersInjector(mConfigProvider, mEventBusProvider, mInMotionDetectorProvider, mConversationManagerProvider, mOpenCabManagerProvider, mRequestQueueProvider);
  }

  @Override
  public void injectMembers(StopMapActivity instance) {
    // A null instance fails fast with an explicit message instead of failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's own field.
    InjectingActionBarMotionActivity_MembersInjector.injectMConfig(instance, mConfigProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMInMotionDetector(instance, mInMotionDetectorProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMConversationManager(instance, mConversationManagerProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMOpenCabManager(instance, mOpenCabManagerProvider);
    instance.mRequestQueue = mRequestQueueProvider.get();
  }

  /**
   * Sets only mRequestQueue, with a fresh get() from the given provider, and leaves the base-class
   * fields untouched.
   */
  public static void injectMRequestQueue(StopMapActivity instance, Provider<RequestQueue> mRequestQueueProvider) {
    instance.mRequestQueue = mRequestQueueProvider.get();
  }
}
