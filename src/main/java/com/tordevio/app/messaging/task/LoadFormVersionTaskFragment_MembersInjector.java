/*
 * Fills the three injected fields of a LoadFormVersionTaskFragment from providers. injectMembers
 * sets the configuration, the conversation manager and the event bus in that order, with one get
 * call per provider on each injection. The fragment's onCreate registers with the bus right after
 * its inject call, so the event bus field must be filled by then. create wraps the constructor,
 * and each static injectM method sets exactly one field.
 */
package com.tordevio.app.messaging.task;

import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class LoadFormVersionTaskFragment_MembersInjector implements MembersInjector<LoadFormVersionTaskFragment> {
  private final Provider<IConfig> mConfigProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  private final Provider<EventBus> mEventBusProvider;

  /**
   * Only stores the providers; values are fetched later, at injection time.
   */
  public LoadFormVersionTaskFragment_MembersInjector(Provider<IConfig> mConfigProvider, Provider<ConversationManager> mConversationManagerProvider, Provider<EventBus> mEventBusProvider) {  
    this.mConfigProvider = mConfigProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  @Override
  public void injectMembers(LoadFormVersionTaskFragment instance) {  
    // A null instance is rejected with a clear message before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mConfig = mConfigProvider.get();
    instance.mConversationManager = mConversationManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static MembersInjector<LoadFormVersionTaskFragment> create(Provider<IConfig> mConfigProvider, Provider<ConversationManager> mConversationManagerProvider, Provider<EventBus> mEventBusProvider) {  
      return new LoadFormVersionTaskFragment_MembersInjector(mConfigProvider, mConversationManagerProvider, mEventBusProvider);
  }

  public static void injectMConfig(LoadFormVersionTaskFragment instance, Provider<IConfig> mConfigProvider) {
    instance.mConfig = mConfigProvider.get();
  }

  public static void injectMConversationManager(LoadFormVersionTaskFragment instance, Provider<ConversationManager> mConversationManagerProvider) {
    instance.mConversationManager = mConversationManagerProvider.get();
  }

  /**
   * Sets only the event bus field.
   */
  public static void injectMEventBus(LoadFormVersionTaskFragment instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
