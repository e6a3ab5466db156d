/*
 * Sets ImagePreviewActivity's only injected field, mDocument, from a Dagger provider.
 * injectMembers rejects a null target and calls the provider's get once per injection, while the
 * static injectMDocument does the same without the null check. create builds an injector around
 * the given provider.
 */
package com.tordevio.app.scanning;

import com.tordevio.sdk.scanning.Document;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagePreviewActivity_MembersInjector
    implements MembersInjector<ImagePreviewActivity> {
  private final Provider<Document> mDocumentProvider;

  public ImagePreviewActivity_MembersInjector(Provider<Document> mDocumentProvider) {
    this.mDocumentProvider = mDocumentProvider;
  }

  public static MembersInjector<ImagePreviewActivity> create(
      Provider<Document> mDocumentProvider) {
    return new ImagePreviewActivity_MembersInjector(mDocumentProvider);
  }

  @Override
  public void injectMembers(ImagePreviewActivity instance) {
    // A null target fails early with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDocument = mDocumentProvider.get();
  }

  /**
   * Sets the field directly and does no null check on the instance.
   */
  public static void injectMDocument(
      ImagePreviewActivity instance, Provider<Document> mDocumentProvider) {
    instance.mDocument = mDocumentProvider.get();
  }
}
