package com.tordevio.app.drivewyze.event;

/** The dashboard alerts changed; the screens that show them reload them from Prefs. */
public class RefreshDashboardEvent {
}
