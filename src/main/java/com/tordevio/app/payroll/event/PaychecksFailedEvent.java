package com.tordevio.app.payroll.event;

/** The backend did not answer the paychecks request. */
public class PaychecksFailedEvent {
}
