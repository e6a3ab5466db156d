package com.tordevio.app.mytruck.event;

/** The truck could not be fetched from the backend or saved. */
public class TruckSynchronizeFailedEvent {
}
