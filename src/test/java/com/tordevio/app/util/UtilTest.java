/*
 * Checks two utility classes against Robolectric's package manager and file system stats: which
 * known apps count as installed, and how free external memory is measured and converted to
 * megabytes.
 */
package com.tordevio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void installedPackagesAreFound() {
        final Context context = RuntimeEnvironment.getApplication();
        // Robolectric's package manager starts without this package, so the first check is false.
        assertFalse(PackageUtil.isChromeInstalled(context));

        final PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        // Registering a PackageInfo with that package name is enough for the check to report it
        // installed.
        shadowOf(context.getPackageManager()).installPackage(chrome);

        assertTrue(PackageUtil.isChromeInstalled(context));
        assertFalse(PackageUtil.isGoogleMapsInstalled(context));
    }

    @Test
    public void memoryIsReportedInBytesAndMegabytes() {
        // Only the primary external storage: its free space is reported.
        final File external = Environment.getExternalStorageDirectory();
        external.mkdirs();
        // The arguments are the total, free and available block counts, so the expected free size
        // is 1000 blocks times ShadowStatFs.BLOCK_SIZE.
        ShadowStatFs.registerStats(external, 2000, 1000, 1000);
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, MemoryUtil.getFreeExternalMemory(RuntimeEnvironment.getApplication()));
        // 5767168 bytes divided by 1048576 bytes per megabyte gives exactly 5.5, so the delta can
        // be zero.
        assertEquals(5.5, MemoryUtil.bytesToMegabytes(5767168), 0.0);
    }
}
