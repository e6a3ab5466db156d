package com.tordevio.sdk.messaging.event;

/**
 * A sync brought conversations that differ from the stored ones.
 */
public class ConversationsChangedEvent {
}
