package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config (a Google service that needs a Firebase project and can't
 * be had here): the values that the app would fetch from the console are read from Java system
 * properties named "firebase.remoteconfig.KEY". A key without a value reads as Firebase's static
 * defaults: "" and false.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return System.getProperty("firebase.remoteconfig." + key, "");
    }

    /** True for the values that Firebase reads as true: 1, true, t, yes, y, on (any case). */
    public boolean getBoolean(String key) {
        return getString(key).toLowerCase().matches("1|true|t|yes|y|on");
    }
}
