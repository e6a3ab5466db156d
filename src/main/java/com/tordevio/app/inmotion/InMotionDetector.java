package com.tordevio.app.inmotion;

/**
 * Decides whether the vehicle is in motion, so that the screens can lock.
 */
public interface InMotionDetector {
}
