/*
 * Stand-in for the HERE SDK's MapView (the SDK can't be had here): the view the map is drawn in;
 * without the SDK it stays an empty frame, with a camera that keeps where it looks.
 */
package com.here.sdk.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final MapCamera mCamera = new MapCamera();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapCamera getCamera() {
        return mCamera;
    }
}
