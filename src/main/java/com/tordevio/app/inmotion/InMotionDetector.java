package com.tordevio.app.inmotion;

/**
 * Decides whether the vehicle is in motion, so that the screens can lock. It posts an
 * {@link InMotionEvent} on the main thread whenever the state changes.
 */
public interface InMotionDetector {
    /** The state last decided. */
    InMotionState getState();

    /** Decides the state again from what the device reports now. */
    void refresh();

    /**
     * The driver consented to an unknown state in the lock (the lock has stored it); the text is
     * what the driver saw.
     */
    void consent(String messageText);
}
