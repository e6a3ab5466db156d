/*
 * Fills the Document and DocumentManager fields of ImageCropActivity from two Providers. Both
 * values are fetched as soon as injection runs. injectMembers throws on a null target, while the
 * static per-field helpers set the field directly without that check. finishCrop depends on both
 * fields, so injection has to finish before that method runs.
 */
package com.tordevio.app.scanning;

import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.scanning.DocumentManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageCropActivity_MembersInjector
    implements MembersInjector<ImageCropActivity> {
  private final Provider<Document> mDocumentProvider;

  private final Provider<DocumentManager> mDocumentManagerProvider;

  public ImageCropActivity_MembersInjector(
      Provider<Document> mDocumentProvider, Provider<DocumentManager> mDocumentManagerProvider) {
    this.mDocumentProvider = mDocumentProvider;
    this.mDocumentManagerProvider = mDocumentManagerProvider;
  }

  public static MembersInjector<ImageCropActivity> create(
      Provider<Document> mDocumentProvider, Provider<DocumentManager> mDocumentManagerProvider) {
    return new ImageCropActivity_MembersInjector(mDocumentProvider, mDocumentManagerProvider);
  }

  @Override
  public void injectMembers(ImageCropActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are fetched in every injection, and each assignment asks its provider again.
    // Whether the activity shares its Document with other screens therefore depends on how the
    // provider is scoped.
    instance.mDocument = mDocumentProvider.get();
    instance.mDocumentManager = mDocumentManagerProvider.get();
  }

  public static void injectMDocument(
      ImageCropActivity instance, Provider<Document> mDocumentProvider) {
    // This sets only mDocument; callers using the static helpers must also call
    // injectMDocumentManager before the activity uploads anything.
    instance.mDocument = mDocumentProvider.get();
  }

  public static void injectMDocumentManager(
      ImageCropActivity instance, Provider<DocumentManager> mDocumentManagerProvider) {
    instance.mDocumentManager = mDocumentManagerProvider.get();
  }
}
