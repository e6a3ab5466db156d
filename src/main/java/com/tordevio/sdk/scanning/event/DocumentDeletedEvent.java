/*
 * Carries no data; its type alone is the signal.
 */
package com.tordevio.sdk.scanning.event;

public class DocumentDeletedEvent {
}
