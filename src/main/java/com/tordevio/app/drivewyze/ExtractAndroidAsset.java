/*
 * Copies the bundled GPX track from the app's assets into internal storage, so the DriveManager
 * can replay it from a file path. extractGpxFile reuses an existing non-empty copy; otherwise it
 * calls copyAsset, which creates the target file, streams the asset in 1 KB chunks and reports
 * success as a boolean.
 */
package com.tordevio.app.drivewyze;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class ExtractAndroidAsset {

    static final String GPX_ASSET_FILE = "master.gpx";
    static final String GPX_FILE_PATH = GPX_ASSET_FILE;

    /**
     * Returns false on any I/O failure; the streams are closed on either path.
     */
    private static boolean copyAsset(AssetManager assetManager, String fromAssetPath, String extractedAssetPath) {
        try {
            // createNewFile returns false when the file already exists, which is not treated as
            // failure; only an IOException aborts.
            new File(extractedAssetPath).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        InputStream in;
        OutputStream out;
        try {
            in = assetManager.open(fromAssetPath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            out = new FileOutputStream(extractedAssetPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            closeQuietly(in);
            return false;
        }

        byte[] buffer = new byte[1024];
        int read;
        try {
            // read returns -1 at end of stream, and only the bytes actually read are written. A
            // 2500-byte asset, for example, goes out as 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return true;
    }

    private static void closeQuietly(Closeable stream) {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    String loadJSONFromAsset(Context context, String fileName) {
        String json;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return null;
        }
        return json;
    }

    public String extractGpxFile(Context context) {
        String extractAssetPath = context.getFilesDir() + File.separator + GPX_FILE_PATH;
        File file = new File(extractAssetPath);
        // reuse the file if it was already extracted
        if (file.length() > 0) {
            return extractAssetPath;
        }

        // A failed copy leaves no file behind: the replay reports the missing track, and the next
        // call extracts it again.
        if (!copyAsset(context.getAssets(), GPX_ASSET_FILE, extractAssetPath)) {
            file.delete();
        }

        return extractAssetPath;
    }
}
