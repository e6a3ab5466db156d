package com.tordevio.sdk.messaging.event;

/**
 * A messaging sync stored the backend's conversations, contacts, forms, news and videos.
 */
public class SynchronizeSucceededEvent {
}
