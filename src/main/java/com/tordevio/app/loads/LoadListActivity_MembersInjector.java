/*
 * Dagger MembersInjector for LoadListActivity. It holds one Provider for each injected dependency
 * and fills fields at three class levels: first InjectingActionBarMotionActivity's, then
 * InjectingActionBarDrawerActivity's, then this activity's own mAuth, mConfig and mLoadManager.
 * The config and event bus providers serve more than one level, with a separate get() call for
 * each field. The static inject methods set one field each for callers that inject fields one at a
 * time.
 */
package com.tordevio.app.loads;

import com.tordevio.app.InjectingActionBarDrawerActivity_MembersInjector;
import com.tordevio.app.InjectingActionBarMotionActivity_MembersInjector;
import com.tordevio.app.inmotion.InMotionDetector;
import com.tordevio.app.opencab.OpenCabManager;
import com.tordevio.sdk.auth.AuthManager;
import com.tordevio.sdk.auth.SessionManager;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.res.ResourceManager;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class LoadListActivity_MembersInjector implements MembersInjector<LoadListActivity> {
  private final Provider<IConfig> mConfigProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<InMotionDetector> mInMotionDetectorProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  private final Provider<OpenCabManager> mOpenCabManagerProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  private final Provider<ResourceManager> mResourceManagerProvider;

  private final Provider<AuthManager> mAuthProvider;

  private final Provider<LoadManager> mLoadManagerProvider;

  /**
   * The parameter order matches create(); each provider is kept as given and only called when
   * injecting.
   */
  public LoadListActivity_MembersInjector(
      Provider<IConfig> mConfigProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<OpenCabManager> mOpenCabManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<ResourceManager> mResourceManagerProvider,
      Provider<AuthManager> mAuthProvider,
      Provider<LoadManager> mLoadManagerProvider) {
    this.mConfigProvider = mConfigProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mInMotionDetectorProvider = mInMotionDetectorProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mOpenCabManagerProvider = mOpenCabManagerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mResourceManagerProvider = mResourceManagerProvider;
    this.mAuthProvider = mAuthProvider;
    this.mLoadManagerProvider = mLoadManagerProvider;
  }

  public static MembersInjector<LoadListActivity> create(
      Provider<IConfig> mConfigProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<InMotionDetector> mInMotionDetectorProvider,
      Provider<ConversationManager> mConversationManagerProvider,
      Provider<OpenCabManager> mOpenCabManagerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<ResourceManager> mResourceManagerProvider,
      Provider<AuthManager> mAuthProvider,
      Provider<LoadManager> mLoadManagerProvider) {  
      return new LoadListActivity_MembersInjector(
      mConfigProvider, mEventBusProvider, mInMotionDetectorProvider, mConversationManagerProvider, mOpenCabManagerProvider, mSessionManagerProvider, mResourceManagerProvider, mAuthProvider, mLoadManagerProvider);
  }

  @Override
  public void injectMembers(LoadListActivity instance) {
    // A null instance is rejected before any provider is called, so no field is half-set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set before subclass fields, in the order of the class hierarchy from
    // the top down.
    InjectingActionBarMotionActivity_MembersInjector.injectMConfig(instance, mConfigProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMInMotionDetector(instance, mInMotionDetectorProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMConversationManager(instance, mConversationManagerProvider);
    InjectingActionBarMotionActivity_MembersInjector.injectMOpenCabManager(instance, mOpenCabManagerProvider);
    InjectingActionBarDrawerActivity_MembersInjector.injectMSessionManager(instance, mSessionManagerProvider);
    // mConfig and mEventBus are set again here because the drawer base class declares its own
    // fields of those names. Whether the same object lands in both depends on the provider's
    // scope.
    InjectingActionBarDrawerActivity_MembersInjector.injectMConfig(instance, mConfigProvider);
    InjectingActionBarDrawerActivity_MembersInjector.injectMEventBus(instance, mEventBusProvider);
    InjectingActionBarDrawerActivity_MembersInjector.injectMResourceManager(instance, mResourceManagerProvider);
    // The activity's own fields are set last. Its mConfig is a separate field from the base
    // classes' mConfig fields, so it gets its own get() call.
    instance.mAuth = mAuthProvider.get();
    instance.mConfig = mConfigProvider.get();
    instance.mLoadManager = mLoadManagerProvider.get();
  }

  /**
   * Sets only mAuth, with no null check on the instance, unlike injectMembers.
   */
  public static void injectMAuth(LoadListActivity instance, Provider<AuthManager> mAuthProvider) {
    instance.mAuth = mAuthProvider.get();
  }

  public static void injectMConfig(LoadListActivity instance, Provider<IConfig> mConfigProvider) {
    instance.mConfig = mConfigProvider.get();
  }

  public static void injectMLoadManager(LoadListActivity instance,
      Provider<LoadManager> mLoadManagerProvider) {
    instance.mLoadManager = mLoadManagerProvider.get();
  }
}
