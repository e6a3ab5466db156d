package com.tordevio.app.dashboard;

import com.android.volley.toolbox.ImageLoader;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.res.ResourceManager;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class NewsItemFragment_MembersInjector  implements MembersInjector<NewsItemFragment> {
  private final Provider<IConfig> mConfigProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<ResourceManager> mResourceManagerProvider;

  private final Provider<ConversationManager> mConversationManagerProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  public NewsItemFragment_MembersInjector(Provider<IConfig> mConfigProvider, Provider<EventBus> mEventBusProvider, Provider<ResourceManager> mResourceManagerProvider, Provider<ConversationManager> mConversationManagerProvider, Provider<ImageLoader> mImageLoaderProvider) {  
    this.mConfigProvider = mConfigProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mResourceManagerProvider = mResourceManagerProvider;
    this.mConversationManagerProvider = mConversationManagerProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  public static MembersInjector<NewsItemFragment> create(Provider<IConfig> mConfigProvider, Provider<EventBus> mEventBusProvider, Provider<ResourceManager> mResourceManagerProvider, Provider<ConversationManager> mConversationManagerProvider, Provider<ImageLoader> mImageLoaderProvider) {  
      return new NewsItemFragment_MembersInjector(mConfigProvider, mEventBusProvider, mResourceManagerProvider, mConversationManagerProvider, mImageLoaderProvider);
  }

  @Override
  public void injectMembers(NewsItemFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mConfig = mConfigProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mResourceManager = mResourceManagerProvider.get();
    instance.mConversationManager = mConversationManagerProvider.get();
    instance.mImageLoader = mImageLoaderProvider.get();
  }

  public static void injectMConversationManager(NewsItemFragment instance, Provider<ConversationManager> mConversationManagerProvider) {
    instance.mConversationManager = mConversationManagerProvider.get();
  }

  public static void injectMImageLoader(NewsItemFragment instance, Provider<ImageLoader> mImageLoaderProvider) {
    instance.mImageLoader = mImageLoaderProvider.get();
  }
}
