/*
 * Dagger MembersInjector that fills RescanRequestDetailActivity's @Inject fields from six
 * providers. injectMembers first hands five dependencies to
 * InjectingActionBarMotionActivity_MembersInjector for the base class. It then sets the activity's
 * own mConfig, mRescanManager and mEventBus, each from a separate get() call. The static inject
 * methods each set one of those three fields, for callers that inject field by field.
 */
package com.tordevio.app.rescanning;

import com.tordevio.app.InjectingActionBarMotionActivity_MembersInjector;
import com.tordevio.app.inmotion.InMotionDetector;
import com.tordevio.app.opencab.OpenCabManager;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.scanning.RescanManager;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class RescanRequestDetailActivity_MembersInjector
    implements MembersInjector<RescanRequestDetailActivity> {
  /**
   * The config and event bus providers serve both the base-class fields and this class's own
   * fields of the same names.
   */
  private final Provider<IConfig> mConfigProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<InMotionDetector> mInMotionDetectorProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  private final Provider<OpenCabManager> mOpenCabManagerProvider;

  private final Provider<RescanManager> mRescanManagerProvider;

  /**
   * Only stores the providers; none is asked for a value until injection runs.
   */
  public RescanRequestDetailActivity_MembersInjector(
      Provider<IConfig> mConfigProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<OpenCabManager> mOpenCabManagerProvider,
      Provider<RescanManager> mRescanManagerProvider) {
    this.mConfigProvider = mConfigProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mInMotionDetectorProvider = mInMotionDetectorProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mOpenCabManagerProvider = mOpenCabManagerProvider;
    this.mRescanManagerProvider = mRescanManagerProvider;
  }

  /**
   * Static factory that builds the same injector the constructor does, taking the providers in the
   * same order.
   */
  public static MembersInjector<RescanRequestDetailActivity> create(
      Provider<IConfig> mConfigProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<OpenCabManager> mOpenCabManagerProvider,
      Provider<RescanManager> mRescanManagerProvider) {
    return new RescanRequestDetailActivity_MembersInjector(
      mConfigProvider, 
      mEventBusProvider, 
      mInMotionDetectorProvider, 
      mConversationManagerProvider, 
      mOpenCabManagerProvider, 
      mRescanManagerProvider);
  }

  @Override
  public void injectMembers(RescanRequestDetailActivity instance) {
    // A null target is rejected up front, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    InjectingActionBarMotionActivity_MembersInjector.injectMConfig(instance, mConfigProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMInMotionDetector(
        instance, mInMotionDetectorProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMConversationManager(
        instance, mConversationManagerProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMOpenCabManager(
        instance, mOpenCabManagerProvider);
    // The activity declares its own mConfig and mEventBus beside the base ones, so these are
    // assigned again here. Whether both fields hold the same instance depends on the provider's
    // scope.
    instance.mConfig = mConfigProvider.get();
    instance.mRescanManager = mRescanManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMConfig(
      RescanRequestDetailActivity instance, Provider<IConfig> mConfigProvider) {
    instance.mConfig = mConfigProvider.get();
  }

  public static void injectMRescanManager(
      RescanRequestDetailActivity instance, Provider<RescanManager> mRescanManagerProvider) {
    instance.mRescanManager = mRescanManagerProvider.get();
  }

  public static void injectMEventBus(
      RescanRequestDetailActivity instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
