package com.tordevio.app.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The compass on the navigation screen; the layout gives its face.
 */
public class CompassView extends View {

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
