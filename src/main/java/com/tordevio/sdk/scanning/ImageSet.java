package com.tordevio.sdk.scanning;

import java.io.Serializable;

/**
 * The image files of one scanned page: the full JPEG as taken or imported and a smaller preview
 * for the screens, with the clockwise rotation in degrees that shows the page upright.
 */
public class ImageSet implements Serializable {
    private final String mPath;
    private final String mPreviewPath;
    private long mRotation;

    public ImageSet(String path, String previewPath) {
        mPath = path;
        mPreviewPath = previewPath;
    }

    public String getPath() {
        return mPath;
    }

    public String getPreviewPath() {
        return mPreviewPath;
    }

    public long getRotation() {
        return mRotation;
    }

    public void setRotation(long rotation) {
        mRotation = rotation;
    }

    @Override
    public String toString() {
        return "ImageSet{path=" + mPath + ", preview=" + mPreviewPath + ", rotation=" + mRotation + "}";
    }
}
