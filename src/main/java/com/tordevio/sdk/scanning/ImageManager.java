package com.tordevio.sdk.scanning;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Decodes page images for the screens, turned by their rotation.
 */
public class ImageManager {

    /** The preview of the set; null when it can't be decoded. */
    public static Bitmap getBitmap(Context context, ImageSet imageSet) {
        return decode(imageSet, 1);
    }

    /** The preview at an eighth of its size, for lists; null when it can't be decoded. */
    public static Bitmap getThumbnail(ImageSet imageSet) {
        return decode(imageSet, 8);
    }

    private static Bitmap decode(ImageSet imageSet, int sampleSize) {
        if (imageSet == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        final Bitmap bitmap;
        try {
            final byte[] jpeg = Files.readAllBytes(Paths.get(imageSet.getPreviewPath()));
            bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null || imageSet.getRotation() % 360 == 0) {
            return bitmap;
        }
        final Matrix matrix = new Matrix();
        matrix.setRotate(imageSet.getRotation());
        final Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        bitmap.recycle();
        return rotated;
    }
}
