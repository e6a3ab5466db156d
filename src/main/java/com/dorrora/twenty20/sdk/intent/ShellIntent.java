/*
 * Holds the action and extra key strings that an app and the shell agree on for their broadcasts.
 * AppToShellUtils builds its registration broadcast from ACTION_REGISTER_APP and every EXTRA_ key
 * here.
 */
package com.dorrora.twenty20.sdk.intent;

/**
 * AppToShell Registration Constants
 */
public interface ShellIntent {

    String ACTION_ACCOUNT_CHANGED = "com.dorrora.twenty20.intent.action.ACCOUNT_CHANGED";
    String ACTION_UPDATE_SETTINGS = "com.dorrora.twenty20.intent.action.UPDATE_SETTINGS";
    String ACTION_LOCATION_CHANGED = "com.dorrora.twenty20.intent.action.LOCATION_CHANGED";
    String ACTION_REGISTER_APP = "com.dorrora.twenty20.intent.action.REGISTER_APP";
    String ACTION_MANIFEST_UPDATED = "com.dorrora.twenty20.intent.action.MANIFEST_UPDATED";
    String ACTION_CONNECTED_TO_GTC = "com.dorrora.twenty20.intent.action.CONNECTED_TO_GTC";

    // Extras

    String EXTRA_APP_PACKAGENAME = "com.dorrora.twenty20.intent.extra.PACKAGE_NAME";
    String EXTRA_APP_LABEL = "com.dorrora.twenty20.intent.extra.LABEL";
    String EXTRA_ZONAR_APP_ID = "com.dorrora.twenty20.intent.extra.ZONAR_APP_ID";
    /**
     * Carries an int; AppRegistrationInfo sends -1 when no order was given.
     */
    String EXTRA_HOMESCREEN_ORDER = "com.dorrora.twenty20.intent.extra.ORDER";
    /**
     * Carries an int; 0 when no device app id was given.
     */
    String EXTRA_DEVICE_APP_ID = "com.dorrora.twenty20.intent.extra.DEVICE_APP_ID";
    /**
     * Carries a boolean; true unless the builder turned it off.
     */
    String EXTRA_INCLUDE_ON_HOMESCREEN = "com.dorrora.twenty20.intent.extra.INCLUDE_ON_HOMESCREEN";

}
