package com.drivewyze.providers;

import android.util.Log;

import com.drivewyze.DriveException;

/**
 * Stand-in for the bypass SDK's error sink (the SDK can't be had here): the manager hands each
 * error to the receiver that is set; this base only logs it.
 */
public class ExceptionReceiver {
    public void receiveException(DriveException exception) {
        Log.w("DriveManager", exception.getExceptionType() + ": " + exception.getMessage());
    }
}
