/*
 * Downloads a URL to a file on one background thread and reports through Handler messages
 * PROGRESS, DONE or NOT_FOUND. Calls queue on a single-thread executor, so downloads run one after
 * another in call order.
 */
package com.tordevio.sdk.scanning.internal;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files in the background, one at a time. The handler gets PROGRESS with the percent
 * done in arg1, then DONE when the file is written, or NOT_FOUND when there is nothing at the URL.
 */
public class DownloadManager {
    public static final int PROGRESS = 1;
    public static final int DONE = 2;
    public static final int NOT_FOUND = 3;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public void download(URL url, File target, Handler handler) {
        mExecutor.execute(() -> {
            // Bytes go here first and are renamed onto the target only when complete, so the
            // target name appears only with a whole body.
            final File partial = new File(target.getPath() + ".part");
            try {
                final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 is reported as NOT_FOUND, and no file is created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    handler.obtainMessage(NOT_FOUND).sendToTarget();
                    return;
                }
                // This is -1 when the server sends no length; then no PROGRESS goes out, only the
                // final message.
                final long length = connection.getContentLengthLong();
                long read = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    final byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (length > 0) {
                            // Computed in long before the cast: 4096 of 16384 bytes gives
                            // 4096*100/16384 = 25.
                            handler.obtainMessage(PROGRESS, (int) (read * 100 / length), 0).sendToTarget();
                        }
                    }
                }
                // renameTo returns false rather than throwing, so the failure becomes an
                // IOException to reach the cleanup.
                if (!partial.renameTo(target)) {
                    throw new IOException("Can't write " + target);
                }
                handler.obtainMessage(DONE).sendToTarget();
            } catch (IOException e) {
                // I/O failures are reported the same way as a missing file.
                partial.delete();
                handler.obtainMessage(NOT_FOUND).sendToTarget();
            }
        });
    }
}
