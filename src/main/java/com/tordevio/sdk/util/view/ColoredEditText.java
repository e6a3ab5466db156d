package com.tordevio.sdk.util.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text in the app's tint (the theme's accent colour).
 */
public class ColoredEditText extends AppCompatEditText {

    public ColoredEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
