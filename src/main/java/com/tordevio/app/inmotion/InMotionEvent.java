package com.tordevio.app.inmotion;

/**
 * Posted by the {@link InMotionDetector} when the motion state changes.
 */
public class InMotionEvent {
    private final InMotionState mState;

    public InMotionEvent(InMotionState state) {
        mState = state;
    }

    public InMotionState getState() {
        return mState;
    }
}
