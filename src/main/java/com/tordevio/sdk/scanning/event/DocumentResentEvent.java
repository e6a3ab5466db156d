package com.tordevio.sdk.scanning.event;

/**
 * Posted when the backend has sent a document again to a recipient.
 */
public class DocumentResentEvent {
}
