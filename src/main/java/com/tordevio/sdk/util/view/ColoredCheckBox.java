package com.tordevio.sdk.util.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box in the app's tint (the theme's accent colour).
 */
public class ColoredCheckBox extends AppCompatCheckBox {

    public ColoredCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
