package com.tordevio.backend;

/**
 * Part of the stand-in for the app's backend (a server that can't be had here): the dashboard and
 * payroll. {@code GET /api/dashboard} gives the driver's dashboard items in order (collection
 * "dashboard_items": type, header, icon, properties); {@code GET /api/paychecks} the driver's
 * paychecks (collection "paychecks": label, value, type, date).
 */
public final class DashboardRoutes {

    private DashboardRoutes() {
    }

    public static void register(Backend b) {
        b.route("GET", "/api/dashboard", Backend.signedIn(call -> Reply.ok(b.forDriver("dashboard_items", call.driver()))));
        b.route("GET", "/api/paychecks", Backend.signedIn(call -> Reply.ok(b.forDriver("paychecks", call.driver()))));
    }
}
