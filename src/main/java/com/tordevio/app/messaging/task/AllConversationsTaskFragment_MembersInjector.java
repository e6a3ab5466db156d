/*
 * Fills the three injected fields of an AllConversationsTaskFragment from providers. injectMembers
 * sets the configuration, conversation manager and event bus in that order, calling get on each
 * provider once per injection. create builds an injector from the same three providers. The static
 * injectM methods each set a single field from a given provider. The fragment's fields stay null
 * until one of these paths has run.
 */
package com.tordevio.app.messaging.task;

import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class AllConversationsTaskFragment_MembersInjector implements MembersInjector<AllConversationsTaskFragment> {
  private final Provider<IConfig> mConfigProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  private final Provider<EventBus> mEventBusProvider;

  /**
   * Holds the providers for later injections; no provider is queried until injectMembers or a
   * static inject method runs.
   */
  public AllConversationsTaskFragment_MembersInjector(Provider<IConfig> mConfigProvider, Provider<ConversationManager> mConversationManagerProvider, Provider<EventBus> mEventBusProvider) {  
    this.mConfigProvider = mConfigProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  @Override
  public void injectMembers(AllConversationsTaskFragment instance) {  
    // A null instance fails immediately with a clear message, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mConfig = mConfigProvider.get();
    instance.mConversationManager = mConversationManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * Equivalent to calling the constructor with the same three providers.
   */
  public static MembersInjector<AllConversationsTaskFragment> create(Provider<IConfig> mConfigProvider, Provider<ConversationManager> mConversationManagerProvider, Provider<EventBus> mEventBusProvider) {  
      return new AllConversationsTaskFragment_MembersInjector(mConfigProvider, mConversationManagerProvider, mEventBusProvider);
  }

  /**
   * Sets only the configuration field and leaves the other two as they were.
   */
  public static void injectMConfig(AllConversationsTaskFragment instance, Provider<IConfig> mConfigProvider) {
    instance.mConfig = mConfigProvider.get();
  }

  public static void injectMConversationManager(AllConversationsTaskFragment instance, Provider<ConversationManager> mConversationManagerProvider) {
    instance.mConversationManager = mConversationManagerProvider.get();
  }

  public static void injectMEventBus(AllConversationsTaskFragment instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
