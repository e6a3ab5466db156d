/*
 * Fills the two injected fields of a LoadContactsTaskFragment, the configuration and the
 * conversation manager, from providers. injectMembers sets both in that order, calling get on each
 * provider once per injection. create wraps the constructor. Each static injectM method sets one
 * field from a given provider without touching the other.
 */
package com.tordevio.app.messaging.task;

import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadContactsTaskFragment_MembersInjector implements MembersInjector<LoadContactsTaskFragment> {
  private final Provider<IConfig> mConfigProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  public LoadContactsTaskFragment_MembersInjector(Provider<IConfig> mConfigProvider, Provider<ConversationManager> mConversationManagerProvider) {  
    this.mConfigProvider = mConfigProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
  }

  @Override
  public void injectMembers(LoadContactsTaskFragment instance) {  
    // A null instance is rejected with a clear message before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mConfig = mConfigProvider.get();
    instance.mConversationManager = mConversationManagerProvider.get();
  }

  public static MembersInjector<LoadContactsTaskFragment> create(Provider<IConfig> mConfigProvider, Provider<ConversationManager> mConversationManagerProvider) {  
      return new LoadContactsTaskFragment_MembersInjector(mConfigProvider, mConversationManagerProvider);
  }

  /**
   * Sets only the configuration field.
   */
  public static void injectMConfig(LoadContactsTaskFragment instance, Provider<IConfig> mConfigProvider) {
    instance.mConfig = mConfigProvider.get();
  }

  public static void injectMConversationManager(LoadContactsTaskFragment instance, Provider<ConversationManager> mConversationManagerProvider) {
    instance.mConversationManager = mConversationManagerProvider.get();
  }
}
