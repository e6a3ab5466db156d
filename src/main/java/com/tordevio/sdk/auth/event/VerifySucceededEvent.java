package com.tordevio.sdk.auth.event;

/**
 * The backend answered the identity again; it is stored, with the time of the answer.
 */
public class VerifySucceededEvent {
}
