package com.tordevio.app.drivewyze.event;

/** Asks the bypass service to show the bypass recall screen. */
public class RecallDrivewyzeEvent {
}
