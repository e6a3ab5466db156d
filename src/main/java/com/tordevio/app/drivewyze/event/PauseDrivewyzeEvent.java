package com.tordevio.app.drivewyze.event;

/** Asks the bypass service to stop its DriveManager. */
public class PauseDrivewyzeEvent {
}
