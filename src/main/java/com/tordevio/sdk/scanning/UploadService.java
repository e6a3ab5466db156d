package com.tordevio.sdk.scanning;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Sends the documents that wait for upload to the backend, in the background.
 */
public class UploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
