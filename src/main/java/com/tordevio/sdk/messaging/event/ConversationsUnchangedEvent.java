package com.tordevio.sdk.messaging.event;

/**
 * A sync ended with the conversations as they were.
 */
public class ConversationsUnchangedEvent {
}
