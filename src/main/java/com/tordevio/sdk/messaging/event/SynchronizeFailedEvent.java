package com.tordevio.sdk.messaging.event;

/**
 * A messaging sync could not reach the backend or read its answer.
 */
public class SynchronizeFailedEvent {
}
