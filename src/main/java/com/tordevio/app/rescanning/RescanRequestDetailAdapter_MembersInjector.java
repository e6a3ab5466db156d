/*
 * Dagger MembersInjector that sets RescanRequestDetailAdapter's mImageLoader from a provider.
 * injectMembers rejects a null target, while injectMImageLoader makes the same assignment without
 * that check.
 */
package com.tordevio.app.rescanning;

import com.android.volley.toolbox.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RescanRequestDetailAdapter_MembersInjector
    implements MembersInjector<RescanRequestDetailAdapter> {
  private final Provider<ImageLoader> mImageLoaderProvider;

  public RescanRequestDetailAdapter_MembersInjector(Provider<ImageLoader> mImageLoaderProvider) {
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  public static MembersInjector<RescanRequestDetailAdapter> create(
      Provider<ImageLoader> mImageLoaderProvider) {
    return new RescanRequestDetailAdapter_MembersInjector(mImageLoaderProvider);
  }

  @Override
  public void injectMembers(RescanRequestDetailAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mImageLoader = mImageLoaderProvider.get();
  }

  public static void injectMImageLoader(
      RescanRequestDetailAdapter instance, Provider<ImageLoader> mImageLoaderProvider) {
    instance.mImageLoader = mImageLoaderProvider.get();
  }
}
