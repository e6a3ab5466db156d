/*
 * Holds no data; only its class tells receivers which event it is.
 */
package com.tordevio.sdk.auth.event;

public class VerifyFailedEvent {
}
