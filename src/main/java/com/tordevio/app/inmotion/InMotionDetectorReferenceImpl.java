package com.tordevio.app.inmotion;

import android.app.Application;

public class InMotionDetectorReferenceImpl implements InMotionDetector {
    public InMotionDetectorReferenceImpl(Application application) {
    }
}
