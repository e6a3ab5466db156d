package com.tordevio.app.payroll.event;

/** The paychecks could not be fetched from the backend or read. */
public class PaychecksFailedEvent {
}
