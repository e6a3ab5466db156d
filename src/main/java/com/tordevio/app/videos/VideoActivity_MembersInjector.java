/*
 * Sets VideoActivity's mConversationManager field for Dagger from a held Provider. Each
 * injectMembers call fetches a value anew and rejects a null instance.
 */
package com.tordevio.app.videos;

import com.tordevio.sdk.messaging.ConversationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoActivity_MembersInjector implements MembersInjector<VideoActivity> {
  private final Provider<ConversationManager> mConversationManagerProvider;

  public VideoActivity_MembersInjector(Provider<ConversationManager> mConversationManagerProvider) {  
    this.mConversationManagerProvider = mConversationManagerProvider;
  }

  public static MembersInjector<VideoActivity> create(Provider<ConversationManager> mConversationManagerProvider) {  
      return new VideoActivity_MembersInjector(mConversationManagerProvider);
  }

  @Override
  public void injectMembers(VideoActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mConversationManager = mConversationManagerProvider.get();
  }

  /**
   * This static path assigns the field directly with no null check, so a null instance fails on
   * the assignment instead.
   */
  public static void injectMConversationManager(VideoActivity instance, Provider<ConversationManager> mConversationManagerProvider) {  
    instance.mConversationManager = mConversationManagerProvider.get();
  }
}
