package com.tordevio.app.payroll.event;

/** The paychecks were fetched from the backend. */
public class PaychecksChangedEvent {
}
