package com.tordevio.app.loads.event;

/**
 * Asks the loads screen to sync and then refresh the selected load.
 */
public class UpdateLoadsEvent {
}
