/*
 * Fills the two injected fields of a NewConversationFormVersionsTaskFragment, the configuration
 * and the conversation manager, from providers. injectMembers sets both in that order, with one
 * get call per provider on each injection. create wraps the constructor. Each static injectM
 * method sets a single field and leaves the other alone.
 */
package com.tordevio.app.messaging.task;

import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewConversationFormVersionsTaskFragment_MembersInjector implements MembersInjector<NewConversationFormVersionsTaskFragment> {
  private final Provider<IConfig> mConfigProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  public NewConversationFormVersionsTaskFragment_MembersInjector(Provider<IConfig> mConfigProvider, Provider<ConversationManager> mConversationManagerProvider) {  
    this.mConfigProvider = mConfigProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
  }

  @Override
  public void injectMembers(NewConversationFormVersionsTaskFragment instance) {  
    // A null instance is rejected with a clear message before either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mConfig = mConfigProvider.get();
    instance.mConversationManager = mConversationManagerProvider.get();
  }

  public static MembersInjector<NewConversationFormVersionsTaskFragment> create(Provider<IConfig> mConfigProvider, Provider<ConversationManager> mConversationManagerProvider) {  
      return new NewConversationFormVersionsTaskFragment_MembersInjector(mConfigProvider, mConversationManagerProvider);
  }

  public static void injectMConfig(NewConversationFormVersionsTaskFragment instance, Provider<IConfig> mConfigProvider) {
    instance.mConfig = mConfigProvider.get();
  }

  /**
   * Sets only the conversation manager field.
   */
  public static void injectMConversationManager(NewConversationFormVersionsTaskFragment instance, Provider<ConversationManager> mConversationManagerProvider) {
    instance.mConversationManager = mConversationManagerProvider.get();
  }
}
