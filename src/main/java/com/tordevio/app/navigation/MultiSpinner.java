package com.tordevio.app.navigation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner for a choice of several values (the hazardous load classes of the route options).
 */
public class MultiSpinner extends AppCompatSpinner {

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
