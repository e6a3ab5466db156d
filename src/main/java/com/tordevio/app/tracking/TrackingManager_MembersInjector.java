/*
 * Sets TrackingManager's load manager, app mode and conversation manager fields for Dagger. The
 * constructor stores three providers, and injectMembers reads each one once per call. The instance
 * must be non-null.
 */
package com.tordevio.app.tracking;

import com.tordevio.app.AppMode;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.messaging.ConversationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackingManager_MembersInjector implements MembersInjector<TrackingManager> {
  private final Provider<LoadManager> mLoadManagerProvider;

  private final Provider<AppMode> mAppModeProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  /**
   * Provider order matters: load manager, then app mode, then conversation manager, matching
   * create and the field assignments.
   */
  public TrackingManager_MembersInjector(Provider<LoadManager> mLoadManagerProvider, Provider<AppMode> mAppModeProvider, Provider<ConversationManager> mConversationManagerProvider) {  
    this.mLoadManagerProvider = mLoadManagerProvider;  
    this.mAppModeProvider = mAppModeProvider;  
    this.mConversationManagerProvider = mConversationManagerProvider;  
  }

  public static MembersInjector<TrackingManager> create(Provider<LoadManager> mLoadManagerProvider, Provider<AppMode> mAppModeProvider, Provider<ConversationManager> mConversationManagerProvider) {  
      return new TrackingManager_MembersInjector(mLoadManagerProvider, mAppModeProvider, mConversationManagerProvider);
  }

  @Override
  public void injectMembers(TrackingManager instance) {  
    // A null instance fails fast here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLoadManager = mLoadManagerProvider.get();
    instance.mAppMode = mAppModeProvider.get();
    instance.mConversationManager = mConversationManagerProvider.get();
  }
}
