/*
 * Stand-in for the HERE SDK's search Address (the SDK can't be had here).
 */
package com.here.sdk.search;

public final class Address {
    public String addressText = "";
    public String city = "";
    public String state = "";
    public String postalCode = "";
    public String countryCode = "";
}
