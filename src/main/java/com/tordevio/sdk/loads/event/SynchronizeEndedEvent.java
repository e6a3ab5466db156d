/*
 * Posted by LoadManager.synchronize once the response is saved and the sync time recorded.
 */
package com.tordevio.sdk.loads.event;

public class SynchronizeEndedEvent {
}
