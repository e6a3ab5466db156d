package com.tordevio.sdk.scanning.internal;

import android.content.Context;

import java.io.File;
import java.net.URL;

/**
 * Where downloaded images are kept: one file per URL in a folder of the app's cache.
 */
public class CacheManager {
    private final File mFolder;

    public CacheManager(Context context, String name) {
        mFolder = new File(context.getCacheDir(), name);
        mFolder.mkdirs();
    }

    /** The file for this URL; it exists once the URL was downloaded. */
    public File getFile(URL url) {
        return new File(mFolder, Integer.toHexString(url.toString().hashCode()));
    }
}
