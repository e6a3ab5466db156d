package com.tordevio.app.mytruck.event;

/** The truck was synchronized with the backend; the screens that show it reload it. */
public class TruckChangedEvent {
}
