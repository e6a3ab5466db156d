/*
 * Takes JPEG bytes, either directly or read from a content Uri, and checks their size with a
 * bounds-only decode. It then decodes a downsampled preview and writes the original bytes and the
 * re-encoded preview under filesDir/scans with one shared random name. fromUri only opens the
 * stream and hands all its bytes to fromBytes.
 */
package com.tordevio.sdk.scanning;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Stores a taken or imported JPEG in the app's files, with a preview at most PREVIEW_SIZE pixels
 * on its longer side.
 */
public class ImageSetFactory {
    public static final int PREVIEW_SIZE = 1600;

    private final Context mContext;

    public ImageSetFactory(Context context) {
        mContext = context;
    }

    /** Throws IOException when the bytes are not an image. */
    public ImageSet fromBytes(byte[] jpeg) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        // A bounds-only decode leaves outWidth and outHeight non-positive when the bytes can't be
        // parsed, so this is the not-an-image check.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image (" + jpeg.length + " bytes)");
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. For a 4000x3000 image, 4000/1 and
        // 4000/2 are over 1600 but 4000/4 is 1000, so inSampleSize ends at 4 and the preview is
        // about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > PREVIEW_SIZE) {
            options.inSampleSize *= 2;
        }
        final Bitmap preview = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        if (preview == null) {
            throw new IOException("Image can't be decoded");
        }

        final File dir = new File(mContext.getFilesDir(), "scans");
        // The result is ignored. If the directory can't be made, the write below throws
        // IOException.
        dir.mkdirs();
        final String name = UUID.randomUUID().toString();
        final File full = new File(dir, name + ".jpg");
        final File previewFile = new File(dir, name + "-preview.jpg");
        Files.write(full.toPath(), jpeg);
        try (OutputStream out = new FileOutputStream(previewFile)) {
            preview.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            preview.recycle();
        }
        return new ImageSet(full.getPath(), previewFile.getPath());
    }

    /** Reads an image that the system picker gave. */
    public ImageSet fromUri(Uri uri) throws IOException {
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Can't open " + uri);
            }
            return fromBytes(in.readAllBytes());
        }
    }
}
