package com.tordevio.app.inmotion;

/**
 * A message for a driver whose screen is locked; the lock offers to speak it.
 */
public class TTSInMotionEvent {
    private final String mMessage;

    public TTSInMotionEvent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
