/*
 * Sets ImageCropFragment's two injected fields, mConfig and mDocument, from Dagger providers.
 * injectMembers rejects a null target and calls each provider's get once per injection. The static
 * helpers set a single field each, and create builds an injector from both providers.
 */
package com.tordevio.app.scanning;

import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageCropFragment_MembersInjector
    implements MembersInjector<ImageCropFragment> {
  private final Provider<IConfig> mConfigProvider;

  private final Provider<Document> mDocumentProvider;

  public ImageCropFragment_MembersInjector(
      Provider<IConfig> mConfigProvider, Provider<Document> mDocumentProvider) {
    this.mConfigProvider = mConfigProvider;
    this.mDocumentProvider = mDocumentProvider;
  }

  public static MembersInjector<ImageCropFragment> create(
      Provider<IConfig> mConfigProvider, Provider<Document> mDocumentProvider) {
    return new ImageCropFragment_MembersInjector(mConfigProvider, mDocumentProvider);
  }

  @Override
  public void injectMembers(ImageCropFragment instance) {
    // A null target fails early with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mConfig = mConfigProvider.get();
    instance.mDocument = mDocumentProvider.get();
  }

  /**
   * Sets only mConfig and does no null check on the instance.
   */
  public static void injectMConfig(
      ImageCropFragment instance, Provider<IConfig> mConfigProvider) {
    instance.mConfig = mConfigProvider.get();
  }

  public static void injectMDocument(
      ImageCropFragment instance, Provider<Document> mDocumentProvider) {
    instance.mDocument = mDocumentProvider.get();
  }
}
