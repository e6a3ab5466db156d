package com.tordevio.app.dashboard;

import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.res.ResourceManager;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class TodoItemFragment_MembersInjector  implements MembersInjector<TodoItemFragment> {
  private final Provider<IConfig> mConfigProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<ResourceManager> mResourceManagerProvider;

  private final Provider<DocumentManager> mDocumentManagerProvider;

  public TodoItemFragment_MembersInjector(Provider<IConfig> mConfigProvider, Provider<EventBus> mEventBusProvider, Provider<ResourceManager> mResourceManagerProvider, Provider<DocumentManager> mDocumentManagerProvider) {  
    this.mConfigProvider = mConfigProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mResourceManagerProvider = mResourceManagerProvider;
    this.mDocumentManagerProvider = mDocumentManagerProvider;
  }

  public static MembersInjector<TodoItemFragment> create(Provider<IConfig> mConfigProvider, Provider<EventBus> mEventBusProvider, Provider<ResourceManager> mResourceManagerProvider, Provider<DocumentManager> mDocumentManagerProvider) {  
      return new TodoItemFragment_MembersInjector(mConfigProvider, mEventBusProvider, mResourceManagerProvider, mDocumentManagerProvider);
  }

  @Override
  public void injectMembers(TodoItemFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mConfig = mConfigProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mResourceManager = mResourceManagerProvider.get();
    instance.mDocumentManager = mDocumentManagerProvider.get();
  }

  public static void injectMDocumentManager(TodoItemFragment instance, Provider<DocumentManager> mDocumentManagerProvider) {
    instance.mDocumentManager = mDocumentManagerProvider.get();
  }
}
