/*
 * Stand-in for the HERE SDK's RoadType (the SDK can't be had here).
 */
package com.here.sdk.routing;

public enum RoadType {
    HIGHWAY,
    URBAN
}
