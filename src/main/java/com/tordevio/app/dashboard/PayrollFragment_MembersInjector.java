package com.tordevio.app.dashboard;

import com.android.volley.toolbox.ImageLoader;
import com.tordevio.app.payroll.PayrollManager;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.res.ResourceManager;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class PayrollFragment_MembersInjector  implements MembersInjector<PayrollFragment> {
  private final Provider<IConfig> mConfigProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<ResourceManager> mResourceManagerProvider;

  private final Provider<PayrollManager> mPayrollManagerProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  public PayrollFragment_MembersInjector(Provider<IConfig> mConfigProvider, Provider<EventBus> mEventBusProvider, Provider<ResourceManager> mResourceManagerProvider, Provider<PayrollManager> mPayrollManagerProvider, Provider<ImageLoader> mImageLoaderProvider) {  
    this.mConfigProvider = mConfigProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mResourceManagerProvider = mResourceManagerProvider;
    this.mPayrollManagerProvider = mPayrollManagerProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  public static MembersInjector<PayrollFragment> create(Provider<IConfig> mConfigProvider, Provider<EventBus> mEventBusProvider, Provider<ResourceManager> mResourceManagerProvider, Provider<PayrollManager> mPayrollManagerProvider, Provider<ImageLoader> mImageLoaderProvider) {  
      return new PayrollFragment_MembersInjector(mConfigProvider, mEventBusProvider, mResourceManagerProvider, mPayrollManagerProvider, mImageLoaderProvider);
  }

  @Override
  public void injectMembers(PayrollFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mConfig = mConfigProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mResourceManager = mResourceManagerProvider.get();
    instance.mPayrollManager = mPayrollManagerProvider.get();
    instance.mImageLoader = mImageLoaderProvider.get();
  }

  public static void injectMPayrollManager(PayrollFragment instance, Provider<PayrollManager> mPayrollManagerProvider) {
    instance.mPayrollManager = mPayrollManagerProvider.get();
  }

  public static void injectMImageLoader(PayrollFragment instance, Provider<ImageLoader> mImageLoaderProvider) {
    instance.mImageLoader = mImageLoaderProvider.get();
  }
}
