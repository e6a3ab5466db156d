package com.tordevio.app.opencab;

import android.app.Application;

/**
 * Held by every motion screen; it offers no open-cab features.
 */
public class OpenCabManager {
    public OpenCabManager(Application application) {
    }
}
