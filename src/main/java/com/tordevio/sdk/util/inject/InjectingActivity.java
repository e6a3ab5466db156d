package com.tordevio.sdk.util.inject;

import android.app.Activity;

/**
 * Base of the plain (non-AppCompat) screens that inject themselves through the application's
 * graph in their onCreate.
 */
public abstract class InjectingActivity extends Activity {
}
