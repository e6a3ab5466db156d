package com.tordevio.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Fills the text views of an inflated layout by id.
 */
public class Presenter {
    private final View mView;

    public Presenter(View view) {
        mView = view;
    }

    /** Sets the text of the TextView with this id; null shows nothing. */
    public void setText(int id, CharSequence text) {
        ((TextView) mView.findViewById(id)).setText(text);
    }

    /** Shows the value, or hides both the value and its label when the value is empty. */
    public void setOrHide(int valueId, int labelId, String value) {
        if (TextUtils.isEmpty(value)) {
            hide(valueId);
            hide(labelId);
        } else {
            setText(valueId, value);
        }
    }

    public void hide(int id) {
        mView.findViewById(id).setVisibility(View.GONE);
    }
}
