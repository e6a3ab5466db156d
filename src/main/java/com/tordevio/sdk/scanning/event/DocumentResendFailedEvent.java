package com.tordevio.sdk.scanning.event;

/**
 * Posted when a document could not be sent again.
 */
public class DocumentResendFailedEvent {
}
