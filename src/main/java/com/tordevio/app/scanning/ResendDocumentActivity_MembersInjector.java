/*
 * Dagger members injector for ResendDocumentActivity, holding one Provider per injected field. The
 * first five providers fill fields declared in InjectingActionBarMotionActivity, and the last
 * fills the activity's own mDocumentManager. injectMembers writes the superclass fields through
 * that class's static injector helpers, then sets the subclass field, pulling each value from its
 * provider at call time. The activity triggers this from onCreate through the application
 * component's inject call.
 */
package com.tordevio.app.scanning;

import com.tordevio.app.InjectingActionBarMotionActivity_MembersInjector;
import com.tordevio.app.inmotion.InMotionDetector;
import com.tordevio.app.opencab.OpenCabManager;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class ResendDocumentActivity_MembersInjector implements MembersInjector<ResendDocumentActivity> {
  /**
   * The constructor and create take the providers in the same order as these fields.
   */
  private final Provider<IConfig> mConfigProvider;
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<InMotionDetector> mInMotionDetectorProvider;
  private final Provider<ConversationManager> mConversationManagerProvider;
  private final Provider<OpenCabManager> mOpenCabManagerProvider;
  private final Provider<DocumentManager> mDocumentManagerProvider;

  public ResendDocumentActivity_MembersInjector(
      Provider<IConfig> mConfigProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<OpenCabManager> mOpenCabManagerProvider,
      Provider<DocumentManager> mDocumentManagerProvider) {  
    this.mConfigProvider = mConfigProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mInMotionDetectorProvider = mInMotionDetectorProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mOpenCabManagerProvider = mOpenCabManagerProvider;
    this.mDocumentManagerProvider = mDocumentManagerProvider;
  }

  /**
   * Static factory that only forwards its providers to the constructor, in the same order.
   */
  public static MembersInjector<ResendDocumentActivity> create(
      Provider<IConfig> mConfigProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<OpenCabManager> mOpenCabManagerProvider,
      Provider<DocumentManager> mDocumentManagerProvider) {  
      return new ResendDocumentActivity_MembersInjector(
          mConfigProvider,
          mEventBusProvider,
          mInMotionDetectorProvider,
          mConversationManagerProvider,
          mOpenCabManagerProvider,
          mDocumentManagerProvider);
  }

  @Override
  public void injectMembers(ResendDocumentActivity instance) {
    // A null instance is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, through the parent injector's static helpers, and then
    // the field declared in ResendDocumentActivity.
    InjectingActionBarMotionActivity_MembersInjector.injectMConfig(instance, mConfigProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMInMotionDetector(instance, mInMotionDetectorProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMConversationManager(instance, mConversationManagerProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMOpenCabManager(instance, mOpenCabManagerProvider);
    // Each call takes a value from the provider at that moment; whether it is shared or new
    // depends on how the provider is scoped.
    instance.mDocumentManager = mDocumentManagerProvider.get();
  }

  /**
   * Sets only mDocumentManager and leaves every other field as it is.
   */
  public static void injectMDocumentManager(ResendDocumentActivity instance,
      Provider<DocumentManager> mDocumentManagerProvider) {
    instance.mDocumentManager = mDocumentManagerProvider.get();
  }
}
