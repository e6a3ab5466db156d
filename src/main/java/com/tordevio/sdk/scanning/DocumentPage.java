/*
 * Holds a page's image set, crop bounds and page number as plain mutable fields. UploadService
 * reads all three when it builds the page's JSON.
 */
package com.tordevio.sdk.scanning;

import android.app.Application;

import com.tordevio.sdk.util.inject.InjectingApplication;

/**
 * One page of a document: its images, where the page lies in them, and its number.
 */
public class DocumentPage {
    private ImageSet mImageSet;
    private CropBounds mCropBounds;
    private int mPageNumber;

    /**
     * The application must implement InjectingApplication. Any other Application fails this cast
     * with ClassCastException.
     */
    public void inject(Application application) {
        ((InjectingApplication) application).getAppComponent().inject(this);
    }

    public ImageSet getImageSet() {
        return mImageSet;
    }

    public void setImageSet(ImageSet imageSet) {
        mImageSet = imageSet;
    }

    public CropBounds getCropBounds() {
        return mCropBounds;
    }

    public void setCropBounds(CropBounds cropBounds) {
        mCropBounds = cropBounds;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public void setPageNumber(int pageNumber) {
        mPageNumber = pageNumber;
    }
}
