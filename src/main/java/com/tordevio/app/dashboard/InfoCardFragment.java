/*
 * Builds the info card: newInstance packs the item into the arguments, DashboardFragment.onCreate
 * reads it back, and onCreateView inflates the layout, fills the header and shows the item's
 * "text" property.
 */
package com.tordevio.app.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevio.app.R;
import com.tordevio.sdk.util.DashboardItem;

/** A card with a line of text (property "text"), such as the alert that the bypass service saves. */
public class InfoCardFragment extends DashboardFragment {

    public static InfoCardFragment newInstance(DashboardItem item) {
        InfoCardFragment f = new InfoCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DASHBOARD_ITEM, item);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dashboard_card_info, container, false);
        setRootView(v);
        updateHeader(v);
        // The text shows only when the properties object exists, has "text" and that value is a
        // JSON primitive; a missing key, a JSON null or an array or object value leaves the line
        // empty instead of reaching getAsString.
        final boolean hasText = mDashboardItem.getProperties() != null && mDashboardItem.getProperties().has("text")
                && mDashboardItem.getProperties().get("text").isJsonPrimitive();
        ((TextView) v.findViewById(R.id.info_text)).setText(hasText
                ? mDashboardItem.getProperties().get("text").getAsString() : "");
        return v;
    }
}
