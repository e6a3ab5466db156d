package com.tordevio.app.drivewyze.event;

/**
 * The dashboard alerts or the bypass service's state changed; the screens that show them reload
 * them from Prefs and the Application.
 */
public class RefreshDashboardEvent {
}
