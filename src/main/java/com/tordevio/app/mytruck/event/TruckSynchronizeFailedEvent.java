package com.tordevio.app.mytruck.event;

/** The backend did not answer the truck request. */
public class TruckSynchronizeFailedEvent {
}
