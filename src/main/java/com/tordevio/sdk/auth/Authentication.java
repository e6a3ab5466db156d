package com.tordevio.sdk.auth;

/**
 * The driver's identity as the backend returns it at sign-in; stored by {@link com.tordevio.app.Prefs}.
 */
public class Authentication {
    private String token;
    private String name;
    private String username;
    private Bypass bypass;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    /** The weigh-station bypass credentials, or null when the driver's fleet has no bypass. */
    public Bypass getBypass() {
        return bypass;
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
