/*
 * Fills DocumentListActivity's injected fields from nine providers held since construction.
 * injectMembers rejects a null instance, then sets the fields of the two base activities through
 * their injectors' static helpers, and finally sets this class's own three fields. It calls get()
 * once for each field it sets. The same config and EventBus providers supply both base levels and
 * this class.
 */
package com.tordevio.app.documents;

import com.tordevio.app.InjectingActionBarDrawerActivity_MembersInjector;
import com.tordevio.app.InjectingActionBarMotionActivity_MembersInjector;
import com.tordevio.app.inmotion.InMotionDetector;
import com.tordevio.app.opencab.OpenCabManager;
import com.tordevio.sdk.auth.SessionManager;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.res.ResourceManager;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

/**
 * Each instance is bound to one set of providers; create is a static factory that only calls the
 * constructor.
 */
public final class DocumentListActivity_MembersInjector implements MembersInjector<DocumentListActivity> {
  private final Provider<IConfig> mConfigProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<InMotionDetector> mInMotionDetectorProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  private final Provider<OpenCabManager> mOpenCabManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<ResourceManager> mResourceManagerProvider;

  private final Provider<DocumentManager> mDocumentManagerProvider;

  private final Provider<LoadManager> mLoadManagerProvider;

  /**
   * Only stores the providers; none is asked for a value until injectMembers runs.
   */
  public DocumentListActivity_MembersInjector(
      Provider<IConfig> mConfigProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<OpenCabManager> mOpenCabManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<ResourceManager> mResourceManagerProvider,
      Provider<DocumentManager> mDocumentManagerProvider,
      Provider<LoadManager> mLoadManagerProvider) {
    this.mConfigProvider = mConfigProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mInMotionDetectorProvider = mInMotionDetectorProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mOpenCabManagerProvider = mOpenCabManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mResourceManagerProvider = mResourceManagerProvider;
    this.mDocumentManagerProvider = mDocumentManagerProvider;
    this.mLoadManagerProvider = mLoadManagerProvider;
  }

  public static MembersInjector<DocumentListActivity> create(
      Provider<IConfig> mConfigProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<OpenCabManager> mOpenCabManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<ResourceManager> mResourceManagerProvider,
      Provider<DocumentManager> mDocumentManagerProvider,
      Provider<LoadManager> mLoadManagerProvider) {
    return new DocumentListActivity_MembersInjector(
        mConfigProvider,
        mEventBusProvider,
        mInMotionDetectorProvider,
        mConversationManagerProvider,
        mOpenCabManagerProvider,
        mSessionManagerProvider,
        mResourceManagerProvider,
        mDocumentManagerProvider,
        mLoadManagerProvider);
  }

  @Override
  public void injectMembers(DocumentListActivity instance) {
    // Fails at once with a clear message rather than later inside the first helper.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set before this class's own; since each get() may return a new or a
    // shared object depending on the provider's scope, that scope decides whether each level's
    // EventBus field holds the same bus.
    InjectingActionBarMotionActivity_MembersInjector.injectMConfig(instance, mConfigProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMInMotionDetector(
        instance, mInMotionDetectorProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMConversationManager(
        instance, mConversationManagerProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMOpenCabManager(
        instance, mOpenCabManagerProvider);
    InjectingActionBarDrawerActivity_MembersInjector.injectMSessionManager(
        instance, mSessionManagerProvider);
    InjectingActionBarDrawerActivity_MembersInjector.injectMConfig(instance, mConfigProvider);
    InjectingActionBarDrawerActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider);
    InjectingActionBarDrawerActivity_MembersInjector.injectMResourceManager(
        instance, mResourceManagerProvider);
    // Direct field writes work because the fields are protected and this injector is in the same
    // package.
    instance.mDocumentManager = mDocumentManagerProvider.get();
    instance.mLoadManager = mLoadManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * Static helpers each set one field, so a subclass's injector can call them the same way this
   * one calls the base injectors' helpers.
   */
  public static void injectMDocumentManager(
      DocumentListActivity instance, Provider<DocumentManager> mDocumentManagerProvider) {
    instance.mDocumentManager = mDocumentManagerProvider.get();
  }

  public static void injectMLoadManager(
      DocumentListActivity instance, Provider<LoadManager> mLoadManagerProvider) {
    instance.mLoadManager = mLoadManagerProvider.get();
  }

  public static void injectMEventBus(
      DocumentListActivity instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
