package com.tordevio.app;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the image loader; each call to get runs the module method again, and any
 * singleton caching happens in a scoped wrapper around it.
 */
public final class AppModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final AppModule module;
  private final Provider<RequestQueue> queueProvider;

  public AppModule_ProvideImageLoaderFactory(AppModule module, Provider<RequestQueue> queueProvider) {
    this.module = module;
    this.queueProvider = queueProvider;
  }

  @Override
  public ImageLoader get() {
    // The queue is fetched from its provider on each call. A null from the module method fails
    // here instead of reaching callers.
    return Preconditions.checkNotNull(module.provideImageLoader(queueProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageLoader> create(AppModule module, Provider<RequestQueue> queueProvider) {
    return new AppModule_ProvideImageLoaderFactory(module, queueProvider);
  }
}
