package com.tordevio.app.opencab;

import android.app.Application;

/**
 * Held by every motion screen; the app has no open-cab features yet.
 */
public class OpenCabManager {
    public OpenCabManager(Application application) {
    }
}
