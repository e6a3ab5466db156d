package com.tordevio.app;

import com.tordevio.sdk.util.IConfig;

/**
 * The app's configuration. The backend's base URL is a setting: the system property
 * {@value #BACKEND_URL_PROPERTY}, which defaults to a backend on this machine.
 */
public class Config implements IConfig {
    public static final String BACKEND_URL_PROPERTY = "tordevio.backend.url";
    public static final String DEFAULT_BACKEND_URL = "http://127.0.0.1:8089/api/";

    @Override
    public String getBaseUrl() {
        final String url = System.getProperty(BACKEND_URL_PROPERTY, DEFAULT_BACKEND_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    @Override
    public String getTag() {
        return "Tordevio";
    }

    @Override
    public String getClientKey() {
        return "tordevio-driver-android";
    }
}
