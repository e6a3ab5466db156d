package com.tordevio.app.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of lane arrows shown above a maneuver.
 */
public class LaneInfoView extends LinearLayout {

    public LaneInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
