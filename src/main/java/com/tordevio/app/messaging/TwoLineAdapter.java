/*
 * Fills the platform's two-line list row from any item type, using one caller-supplied function
 * for each line. The base ArrayAdapter inflates or reuses the row and writes the item's toString
 * into text1. getView then overwrites both lines with the results of the two functions for that
 * item.
 */
package com.tordevio.app.messaging;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.function.Function;

/**
 * List rows of two lines: a title and a detail line made from each item.
 */
class TwoLineAdapter<T> extends ArrayAdapter<T> {
    private final Function<T, String> mTitle;
    private final Function<T, String> mDetail;

    TwoLineAdapter(Context context, List<T> items, Function<T, String> title, Function<T, String> detail) {
        // The root of this row layout is not a TextView, so the base class is given the id of the
        // text view it should write to.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
        mTitle = title;
        mDetail = detail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(mTitle.apply(getItem(position)));
        ((TextView) view.findViewById(android.R.id.text2)).setText(mDetail.apply(getItem(position)));
        return view;
    }

    /** A date and time as the lists show it; empty for none. */
    static String formatDate(Context context, Date date) {
        // A null date gives an empty string, so a row's detail line still shows its other text.
        // Otherwise the date and time are formatted for the device's locale, with an abbreviated
        // month.
        return date == null ? "" : DateUtils.formatDateTime(context, date.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
