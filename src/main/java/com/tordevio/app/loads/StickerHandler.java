package com.tordevio.app.loads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevio.app.R;
import com.tordevio.sdk.loads.Load;

/**
 * Shows a load's stickers (the carrier's short labels on a load, such as "Hazmat") in the
 * {@code stickers} container of a load row or screen.
 */
public class StickerHandler {

    public static void handleStickers(Activity activity, Load load, View row, boolean compact) {
        final ViewGroup container = row.findViewById(R.id.stickers);
        container.removeAllViews();
        if (load.getStickers() == null || load.getStickers().isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        for (String sticker : load.getStickers()) {
            final TextView label = (TextView) activity.getLayoutInflater()
                    .inflate(R.layout.sticker, container, false);
            label.setText(sticker);
            if (compact) {
                label.setTextSize(12);
            }
            container.addView(label);
        }
    }
}
