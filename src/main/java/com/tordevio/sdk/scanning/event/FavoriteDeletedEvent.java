package com.tordevio.sdk.scanning.event;

/**
 * Posted when the backend has deleted a favorite recipient.
 */
public class FavoriteDeletedEvent {
}
