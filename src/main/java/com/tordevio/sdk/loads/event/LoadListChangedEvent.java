/*
 * Posted by LoadManager after a sync's response is saved, after SynchronizeEndedEvent.
 */
package com.tordevio.sdk.loads.event;

public class LoadListChangedEvent {
}
