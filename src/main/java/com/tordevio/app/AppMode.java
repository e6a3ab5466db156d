package com.tordevio.app;

/**
 * The mode the app runs in.
 */
public enum AppMode {
    APP
}
