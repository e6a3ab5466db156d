package com.tordevio.app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Utility class for track memory sizes related to the application
 *
 */

public class MemoryUtil {

    /**
     * @return free internal memory (in bytes).
     */
    public static long getFreeInternalMemory() {
        return getFreeMemory(Environment.getDataDirectory());
    }

    /*
     * NOTE: on some devices there are multiple external storages. Free space of the primary
     * external storage is reported while it is mounted; otherwise 0 is returned.
     */
    public static long getFreeExternalMemory(Context context) {
        if (isExternalMemoryAvailable(context)) {
            return getFreeMemory(Environment.getExternalStorageDirectory());
        }
        return 0;
    }

    /**
     * @return free system memory (in bytes).
     */
    public static long getFreeSystemMemory() {
        return getFreeMemory(Environment.getRootDirectory());
    }

    private static long getFreeMemory(File memoryLocation) {
        if ((memoryLocation == null) || !memoryLocation.exists() || !memoryLocation.isDirectory()) {
            // -1 marks a missing location or one that is not a directory. This keeps it apart from
            // 0, which means no free space or, for external storage, that the storage is
            // unavailable.
            return -1;
        }

        StatFs statFs = new StatFs(memoryLocation.getAbsolutePath());
        // Free bytes are available blocks times block size. For example, 1000 blocks of 4096 bytes
        // give 4,096,000 bytes. The long getters keep large volumes from overflowing int.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    public static boolean isExternalMemoryAvailable(Context context) {
        File[] completeExternalStore = ContextCompat.getExternalFilesDirs(context, null);
        // Entries are null for storages that are not mounted; the first is the primary storage.
        return (completeExternalStore.length > 0) && (completeExternalStore[0] != null);
    }

    /**
     * Converts bytes count to megabytes count. 1 megabyte is 1,048,576 bytes
     * 
     * @param bytes
     *            bytes to convert.
     * @return megabytes.
     */
    public static double bytesToMegabytes(long bytes) {
        // The cast happens before dividing, so fractions are kept. For example, 5,767,168 bytes
        // gives 5.5.
        return (double)bytes / 1024 / 1024;
    }

}
