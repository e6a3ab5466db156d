package com.tordevio.app.payroll;

import com.tordevio.sdk.loads.dao.LineItem;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Locale;

/** How a paycheck or payroll line reads: its label (or date) and its value in its unit. */
public final class PaycheckHelper {
    private PaycheckHelper() {
    }

    public static CharSequence formatLabel(LineItem item) {
        if (item.getLabel() == null && item.getDate() != null) {
            return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(item.getDate());
        }
        return item.getLabel() == null ? "" : item.getLabel();
    }

    /** "currency" values read as dollars, "hours" and "miles" with their unit, others as sent. */
    public static CharSequence formatValue(LineItem item) {
        final String value = item.getValue() == null ? "" : item.getValue();
        try {
            if ("currency".equals(item.getType())) {
                return NumberFormat.getCurrencyInstance(Locale.US).format(Double.parseDouble(value));
            } else if ("hours".equals(item.getType()) || "miles".equals(item.getType())) {
                return value + " " + item.getType();
            }
        } catch (NumberFormatException e) {
            // Not a number: shown as sent.
        }
        return value;
    }
}
