package com.tordevio.sdk.messaging.event;

import android.view.View;

import com.tordevio.sdk.messaging.dao.Field;

/**
 * The driver changed a form field; the view carries the new value as a JsonElement tag under
 * R.id.field_value.
 */
public class FieldValueChangedEvent {
    private final Field mField;
    private final View mView;

    public FieldValueChangedEvent(Field field, View view) {
        mField = field;
        mView = view;
    }

    public Field getField() {
        return mField;
    }

    public View getView() {
        return mView;
    }
}
