package com.tordevio.sdk.scanning.event;

/**
 * Posted when a favorite recipient could not be deleted.
 */
public class FavoriteDeleteFailedEvent {
}
