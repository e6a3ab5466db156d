package com.tordevio.sdk.messaging.event;

/**
 * News items were marked read in the database.
 */
public class MarkedAsReadCompletedEvent {
}
