/*
 * Fills OneConversationTaskFragment's three @Inject fields (config, conversation manager and event
 * bus) from the Providers it holds. The fragment's onCreate reaches injectMembers through the
 * application component, so those fields can be used only after that call. The static per-field
 * methods each set a single field from a provider passed in, independently of any instance of this
 * class.
 */
package com.tordevio.app.messaging.task;

import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class OneConversationTaskFragment_MembersInjector implements MembersInjector<OneConversationTaskFragment> {
  private final Provider<IConfig> mConfigProvider;
  private final Provider<ConversationManager> mConversationManagerProvider;
  private final Provider<EventBus> mEventBusProvider;

  public OneConversationTaskFragment_MembersInjector(Provider<IConfig> mConfigProvider, Provider<ConversationManager> mConversationManagerProvider, Provider<EventBus> mEventBusProvider) {
    this.mConfigProvider = mConfigProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  /**
   * A factory that only wraps the constructor. The providers are stored here and queried later in
   * injectMembers.
   */
  public static MembersInjector<OneConversationTaskFragment> create(Provider<IConfig> mConfigProvider, Provider<ConversationManager> mConversationManagerProvider, Provider<EventBus> mEventBusProvider) {
      return new OneConversationTaskFragment_MembersInjector(mConfigProvider, mConversationManagerProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(OneConversationTaskFragment instance) {
    // A null target is rejected before any provider is queried, so no provider work happens for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes whatever its provider's get() returns at this moment. Whether fragments
    // share one instance depends on how each provider is scoped.
    instance.mConfig = mConfigProvider.get();
    instance.mConversationManager = mConversationManagerProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMConfig(OneConversationTaskFragment instance, Provider<IConfig> mConfigProvider) {
    instance.mConfig = mConfigProvider.get();
  }

  public static void injectMConversationManager(OneConversationTaskFragment instance, Provider<ConversationManager> mConversationManagerProvider) {
    instance.mConversationManager = mConversationManagerProvider.get();
  }

  public static void injectMEventBus(OneConversationTaskFragment instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
