/*
 * Fills the three injectable fields of ImageCaptureActivity from Providers. mConfig and mDocument
 * are fetched as soon as injection runs. mDocumentPage gets a Lazy wrapper instead, so its
 * provider is not called until the activity first asks the wrapper for a value. The static helpers
 * set one field each and skip the null check that injectMembers performs.
 */
package com.tordevio.app.scanning;

import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.scanning.DocumentPage;
import com.tordevio.sdk.util.IConfig;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ImageCaptureActivity_MembersInjector
    implements MembersInjector<ImageCaptureActivity> {
  private final Provider<IConfig> mConfigProvider;

  private final Provider<Document> mDocumentProvider;

  private final Provider<DocumentPage> mDocumentPageProvider;

  public ImageCaptureActivity_MembersInjector(
      Provider<IConfig> mConfigProvider,
      Provider<Document> mDocumentProvider,
      Provider<DocumentPage> mDocumentPageProvider) {
    this.mConfigProvider = mConfigProvider;
    this.mDocumentProvider = mDocumentProvider;
    this.mDocumentPageProvider = mDocumentPageProvider;
  }

  public static MembersInjector<ImageCaptureActivity> create(
      Provider<IConfig> mConfigProvider,
      Provider<Document> mDocumentProvider,
      Provider<DocumentPage> mDocumentPageProvider) {
    return new ImageCaptureActivity_MembersInjector(
        mConfigProvider, mDocumentProvider, mDocumentPageProvider);
  }

  @Override
  public void injectMembers(ImageCaptureActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mConfig = mConfigProvider.get();
    instance.mDocument = mDocumentProvider.get();
    // DoubleCheck.lazy caches the first value it obtains, so repeated get calls on this one
    // wrapper return the same DocumentPage, while another injection gets a new wrapper.
    instance.mDocumentPage = DoubleCheck.lazy(mDocumentPageProvider);
  }

  public static void injectMConfig(
      ImageCaptureActivity instance, Provider<IConfig> mConfigProvider) {
    instance.mConfig = mConfigProvider.get();
  }

  public static void injectMDocument(
      ImageCaptureActivity instance, Provider<Document> mDocumentProvider) {
    instance.mDocument = mDocumentProvider.get();
  }

  public static void injectMDocumentPage(
      ImageCaptureActivity instance, Provider<DocumentPage> mDocumentPageProvider) {
    // This applies the same lazy wrapping as injectMembers, so a field set through either path
    // behaves the same.
    instance.mDocumentPage = DoubleCheck.lazy(mDocumentPageProvider);
  }
}
