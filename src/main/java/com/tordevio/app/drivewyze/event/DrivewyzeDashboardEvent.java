package com.tordevio.app.drivewyze.event;

/** Asks the bypass service to show the bypass dashboard screen. */
public class DrivewyzeDashboardEvent {
}
