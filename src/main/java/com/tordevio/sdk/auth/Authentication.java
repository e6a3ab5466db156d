package com.tordevio.sdk.auth;

import com.google.gson.JsonObject;

/**
 * The driver's identity as the backend returns it at sign-in; stored by {@link com.tordevio.app.Prefs}.
 */
public class Authentication {
    private String token;
    private String name;
    private String username;
    private Bypass bypass;
    private String hereAccessKeyId;
    private String customSettingsFormCode;
    private JsonObject custom;
    private String privacyPolicyUrl;
    private boolean logoutGeotab;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    /** The code of the messaging form whose fields are the driver's custom settings, or null. */
    public String getCustomSettingsFormCode() {
        return customSettingsFormCode;
    }

    /** The driver's custom settings as the backend keeps them: field code to value. */
    public JsonObject getCustom() {
        return custom;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /** Whether logging out of the app also logs the driver out of the HOS app on the device. */
    public boolean shouldLogoutGeotab() {
        return logoutGeotab;
    }

    /** The weigh-station bypass credentials, or null when the driver's fleet has no bypass. */
    public Bypass getBypass() {
        return bypass;
    }

    /** The HERE SDK access key id of the driver's fleet, or null when it has none. */
    public String getHereAccessKeyId() {
        return hereAccessKeyId;
    }

    /**
     * Bypass credentials: the server, the credential, and the vehicle and driver by the bypass
     * provider's ids, or, with a reseller, by the fleet's external ids.
     */
    public static class Bypass {
        public String serverUrl;
        public String credentialId;
        public String credentialToken;
        public String resellerId;
        public String vehicleId;
        public String driverId;
        public String externalVehicleId;
        public String externalDriverId;
    }
}
