package com.tordevio.sdk.auth;

/**
 * The driver's identity as the backend returns it at sign-in; stored by {@link com.tordevio.app.Prefs}.
 */
public class Authentication {
    private String token;
    private String name;
    private String username;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }
}
