/*
 * Builds a scrolling form at runtime from the Field rows of a FormVersion and keeps the entered
 * values as JSON. Values live in two places: a tag on each input, which getValues and validate
 * read, and mValues, which survives redraws and instance saving. A form-code fragment starts a
 * loader, and when nothing is stored it runs one sync through EventBus before giving up. Edits
 * post FieldValueChangedEvent, and long presses on favorite pick-list entries post
 * RequestDeleteFavoriteEvent.
 */
package com.tordevio.sdk.messaging.forms;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tordevio.app.R;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.dao.Field;
import com.tordevio.sdk.messaging.dao.FormVersion;
import com.tordevio.sdk.messaging.event.FieldValueChangedEvent;
import com.tordevio.sdk.messaging.event.RequestDeleteFavoriteEvent;
import com.tordevio.sdk.messaging.event.SynchronizeFailedEvent;
import com.tordevio.sdk.messaging.event.SynchronizeSucceededEvent;
import com.tordevio.sdk.util.SimpleAlert;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.inject.InjectingFragment;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Shows the fields of a form version by sort order and collects their values. Made with a form
 * code, it loads the newest version of that form itself (syncing once if it is not stored); made
 * with values, it shows the version that the host's {@link Callbacks#getFormVersion()} gives.
 * Each input carries its value as a JsonElement tag under R.id.field_value.
 */
public class FormFragment extends InjectingFragment implements LoaderManager.LoaderCallbacks<FormVersion> {
    /**
     * The host activity must implement this, or onAttach throws. onFormVersionLoaded ends every
     * successful show, and onNoSuchFormVersion reports a null version or a failed or fruitless
     * sync.
     */
    public interface Callbacks {
        void onFormVersionLoaded(FormVersion formVersion);

        FormVersion getFormVersion();

        void onNoSuchFormVersion();

        void onValidated(boolean isValid);
    }

    private static final String ARG_FORM_CODE = "ARG_FORM_CODE";
    /**
     * Serves as the argument key for initial values and also as the instance-state key for saved
     * values.
     */
    private static final String ARG_VALUES = "ARG_VALUES";

    /**
     * Filled by the injection in onCreate, so neither field may be used before that.
     */
    @Inject protected ConversationManager mConversationManager;
    @Inject protected EventBus mEventBus;

    protected Callbacks mCallbacks;
    /**
     * Null for fragments made with values, which makes refreshForm take the host's version instead
     * of loading.
     */
    protected String mFormCode;
    protected FormVersion mFormVersion;
    /**
     * Field code to value. Seeded from arguments or saved state, merged by updateFields and
     * written by every setValue; entries of fields that are no longer shown stay in it.
     */
    protected JsonObject mValues = new JsonObject();
    /**
     * Null until onCreateView; show() records the version but builds nothing while it is null.
     */
    protected LinearLayout mContainer;
    /**
     * Insertion order equals display order, so getValues and validate walk inputs by sort order;
     * static text and hidden fields are never added.
     */
    protected final Map<Field, View> mInputs = new LinkedHashMap<>();
    /**
     * Limits the fragment to one sync attempt; it is not saved with the instance state.
     */
    private boolean mHasSynced;

    /** A form of the newest version of the form with this code; the code must not be empty. */
    public static FormFragment newInstance(String formCode) {
        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(formCode)) {
            throw new IllegalArgumentException("A form needs a form code");
        }
        final Bundle args = new Bundle();
        args.putString(ARG_FORM_CODE, formCode);
        final FormFragment fragment = new FormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** A form of the host's form version, filled with these values (field code to value). */
    public static FormFragment newInstance(JsonObject values) {
        final Bundle args = new Bundle();
        // The object is stored as a JSON string; a null values throws NullPointerException here.
        args.putString(ARG_VALUES, values.toString());
        final FormFragment fragment = new FormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing early here keeps every later mCallbacks call non-null.
        if (!(context instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        mCallbacks = (Callbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) requireContext().getApplicationContext()).getAppComponent().inject(this);
        // Both newInstance methods always set arguments, so the fragment must be made through
        // them.
        mFormCode = getArguments().getString(ARG_FORM_CODE);
        // Saved state wins over arguments, so a value typed before recreation replaces the initial
        // one for the same code.
        final String values = savedInstanceState != null ? savedInstanceState.getString(ARG_VALUES)
                : getArguments().getString(ARG_VALUES);
        // Null for a form-code fragment without saved state; mValues then stays empty.
        if (values != null) {
            // The string must hold a JSON object, or getAsJsonObject throws.
            mValues = JsonParser.parseString(values).getAsJsonObject();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The vertical container sits in a ScrollView so long forms can scroll.
        final ScrollView scrollView = new ScrollView(getContext());
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        final int padding = getResources().getDimensionPixelSize(R.dimen.form_padding);
        mContainer.setPadding(padding, padding, padding, padding);
        scrollView.addView(mContainer);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation because the inputs are rebuilt from scratch, with values
        // coming back from mValues.
        refreshForm();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate parses this string back into mValues.
        outState.putString(ARG_VALUES, mValues.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration exists only while a sync started by onLoadFinished is pending.
        if (mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    public FormVersion getFormVersion() {
        return mFormVersion;
    }

    /** Loads the form version again and shows it with the values entered so far. */
    public void refreshForm() {
        if (mFormCode != null) {
            // A restart runs a fresh load even when loader 0 already delivered, so data stored by
            // a sync is seen.
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        } else {
            show(mCallbacks.getFormVersion());
        }
    }

    /** Takes these values over the current ones and shows them. */
    public void updateFields(JsonObject values) {
        // JsonObject.add replaces an existing key; codes absent from values keep their current
        // value.
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            mValues.add(entry.getKey(), entry.getValue());
        }
        // Redraws only when both a version and a view exist; otherwise the next show picks the
        // values from mValues.
        if (mFormVersion != null && mContainer != null) {
            show(mFormVersion);
        }
    }

    /** The value of each shown input, by field code. */
    public JsonObject getValues() {
        final JsonObject values = new JsonObject();
        for (Map.Entry<Field, View> entry : mInputs.entrySet()) {
            // The tag is the JsonElement written by setValue. A pick-list with no options never
            // gets a tag, so its code maps to JsonNull.
            final Object value = entry.getValue().getTag(R.id.field_value);
            // deepCopy keeps a caller's edits from reaching the live tags.
            values.add(entry.getKey().getCode(), value != null ? ((JsonElement) value).deepCopy() : JsonNull.INSTANCE);
        }
        return values;
    }

    /** Checks required fields and numbers, marks the wrong ones and tells the host. */
    public void validate() {
        boolean valid = true;
        for (Map.Entry<Field, View> entry : mInputs.entrySet()) {
            final Field field = entry.getKey();
            final JsonElement value = (JsonElement) entry.getValue().getTag(R.id.field_value);
            String error = null;
            // A field counts as empty when it has no value, a JSON null, an empty string, or
            // false. An unchecked required checkbox holds false, gives "false" as a string (not
            // empty), then equals false, so it fails.
            if (Boolean.TRUE.equals(field.getRequired()) && (value == null || value.isJsonNull()
                    || value.getAsString().isEmpty() || value.equals(new JsonPrimitive(false)))) {
                error = getString(R.string.form_field_required);
            } else if ("NUMBER".equals(field.getFieldTypeCode()) && value != null && value.isJsonPrimitive()
                    && value.getAsJsonPrimitive().isString()) {
                error = getString(R.string.form_field_number);
            }
            // CheckBox and EditText are TextViews and display the error; a Spinner cannot, so its
            // error only affects the result.
            if (entry.getValue() instanceof TextView) {
                ((TextView) entry.getValue()).setError(error);
            }
            // No early exit, so every wrong field gets marked in one pass.
            valid &= error == null;
        }
        mCallbacks.onValidated(valid);
    }

    @Override
    public Loader<FormVersion> onCreateLoader(int id, Bundle args) {
        return mConversationManager.createFormVersionLoader(mFormCode);
    }

    @Override
    public void onLoadFinished(Loader<FormVersion> loader, FormVersion formVersion) {
        // Null means the version is not stored. The first null registers and syncs; success
        // reloads through refreshForm, and a second null lands in the last branch.
        if (formVersion != null) {
            show(formVersion);
        } else if (!mHasSynced) {
            // Not stored yet: one sync, whose end loads again or gives up.
            mHasSynced = true;
            // Registration comes before the sync so its ending event reaches this fragment.
            mEventBus.register(this);
            mConversationManager.sync(false);
        } else {
            mCallbacks.onNoSuchFormVersion();
        }
    }

    @Override
    public void onLoaderReset(Loader<FormVersion> loader) {
    }

    /**
     * EventBus delivers this on the main thread. Unregistering first stops later syncs from
     * reloading the form.
     */
    public void onEventMainThread(SynchronizeSucceededEvent event) {
        mEventBus.unregister(this);
        refreshForm();
    }

    /**
     * Failure gives up at once, without another load.
     */
    public void onEventMainThread(SynchronizeFailedEvent event) {
        mEventBus.unregister(this);
        mCallbacks.onNoSuchFormVersion();
    }

    protected void show(FormVersion formVersion) {
        // Only the host path can pass null here, since onLoadFinished filters nulls.
        if (formVersion == null) {
            mCallbacks.onNoSuchFormVersion();
            return;
        }
        mFormVersion = formVersion;
        // Without a view, only the version is kept; onViewCreated later calls refreshForm.
        if (mContainer == null) {
            return;
        }
        // Every show rebuilds all inputs, so listeners and tags from the previous build are
        // dropped with their views.
        mContainer.removeAllViews();
        mInputs.clear();
        final List<Field> fields = new ArrayList<>(formVersion.getFields());
        // Null sort orders go last, and List.sort is stable. Orders 2, null, 1 become 1, 2, null,
        // and ties keep getFields order.
        fields.sort(Comparator.comparing(Field::getSortOrder, Comparator.nullsLast(Comparator.naturalOrder())));
        for (Field field : fields) {
            // Only an explicit false hides a field; null counts as visible.
            if (!Boolean.FALSE.equals(field.getVisible())) {
                addField(field);
            }
        }
        mCallbacks.onFormVersionLoaded(formVersion);
    }

    private void addField(Field field) {
        final Context context = getContext();
        // A null type becomes TEXT, and any type not matched below also ends in createText.
        final String type = field.getFieldTypeCode() != null ? field.getFieldTypeCode() : "TEXT";
        final String label = field.getLabel() != null ? field.getLabel() : field.getCode();
        // A missing code gives JsonNull, which the create methods treat as empty.
        final JsonElement value = mValues.has(field.getCode()) ? mValues.get(field.getCode()) : JsonNull.INSTANCE;
        // Renders the label as HTML with clickable links. It gets no tag and no mInputs entry, so
        // it has no value and is never validated.
        if ("STATIC-TEXT".equals(type)) {
            final TextView text = new TextView(context);
            text.setText(Html.fromHtml(label, Html.FROM_HTML_MODE_LEGACY));
            text.setMovementMethod(LinkMovementMethod.getInstance());
            mContainer.addView(text);
            return;
        }
        final View input;
        if ("CHECKBOX".equals(type)) {
            final CheckBox checkBox = new CheckBox(context);
            checkBox.setText(label);
            // Checked only when the stored value reads "true", as both true and "true" do;
            // anything else, including null, gives an unchecked box.
            final boolean checked = value.isJsonPrimitive() && "true".equals(value.getAsString());
            checkBox.setChecked(checked);
            // The tag is always set, so an unchecked box reports false rather than null.
            setValue(field, checkBox, new JsonPrimitive(checked));
            // changed() posts only when the new state differs from the tag.
            checkBox.setOnCheckedChangeListener((button, isChecked) -> changed(field, button, new JsonPrimitive(isChecked)));
            input = checkBox;
        } else {
            final TextView title = new TextView(context);
            // Required fields get " *" appended; a checkbox shows its label on itself and has no
            // separate title.
            title.setText(Boolean.TRUE.equals(field.getRequired()) ? label + " *" : label);
            mContainer.addView(title);
            if ("PICK-LIST".equals(type)) {
                input = createPickList(field, value);
            } else {
                input = createText(field, value);
            }
        }
        mInputs.put(field, input);
        mContainer.addView(input);
    }

    private View createPickList(Field field, JsonElement value) {
        final List<String> labels = new ArrayList<>();
        final List<JsonElement> values = new ArrayList<>();
        final List<Integer> favorites = new ArrayList<>();
        // Metadata is a JSON object string whose "options" array holds objects with "value",
        // "label" and optionally "favorite".
        final JsonObject metadata = field.getMetadata() == null ? new JsonObject()
                : JsonParser.parseString(field.getMetadata()).getAsJsonObject();
        final JsonArray options = metadata.has("options") ? metadata.getAsJsonArray("options") : new JsonArray();
        // Falls back to the first option when nothing matches the stored value.
        int selected = 0;
        for (JsonElement option : options) {
            final JsonElement optionValue = option.getAsJsonObject().get("value");
            // Compares as strings, so a stored 5 matches an option value "5". When several options
            // match, the last one wins.
            if (!value.isJsonNull() && optionValue.getAsString().equals(value.getAsString())) {
                // values.size() before the add is this option's index, so selected, favorites and
                // labels stay aligned.
                selected = values.size();
            }
            // Any "favorite" key marks the option, whatever its value.
            if (option.getAsJsonObject().has("favorite")) {
                favorites.add(values.size());
            }
            labels.add(option.getAsJsonObject().get("label").getAsString());
            values.add(optionValue);
        }
        final Spinner spinner = new Spinner(getContext());
        spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, labels));
        // With no options there is no selection and no tag, so getValues reports null and a
        // required check fails.
        if (!values.isEmpty()) {
            // This runs before the listener is set, and a later report of the same choice is
            // ignored by changed() because it equals the tag.
            spinner.setSelection(selected, false);
            setValue(field, spinner, values.get(selected));
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                changed(field, spinner, values.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A long press on a favorite choice offers to delete it from the driver's favorites.
        spinner.setOnLongClickListener(view -> {
            // The long press acts on the currently selected entry, not on a row of the dropdown.
            final int position = spinner.getSelectedItemPosition();
            if (!favorites.contains(position)) {
                // Returning false leaves the press unconsumed for non-favorites.
                return false;
            }
            // The event carries the option's value as a string; this fragment does not change its
            // options.
            SimpleAlert.getBuilder(getContext(), labels.get(position), getString(R.string.form_delete_favorite))
                    .setPositiveButton(R.string.action_delete, (dialog, which) ->
                            mEventBus.post(new RequestDeleteFavoriteEvent(values.get(position).getAsString())))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return true;
        });
        return spinner;
    }

    private View createText(Field field, JsonElement value) {
        final EditText editText = new EditText(getContext());
        final boolean number = "NUMBER".equals(field.getFieldTypeCode());
        if (number) {
            // Allows decimal and signed input in the number keyboard.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        // Stored numbers show as their text, for example a BigDecimal 12.50 shows "12.50".
        editText.setText(value.isJsonNull() ? "" : value.getAsString());
        // The watcher is added after setText, so the initial value keeps its stored JSON type
        // instead of being re-parsed.
        setValue(field, editText, value);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke re-parses and stores the value without posting an event.
                setValue(field, editText, parseText(s.toString(), number));
            }
        });
        // Typing only keeps the value; the change is announced when the driver leaves the field.
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            // Posts on every focus loss, even if the text did not change.
            if (!hasFocus) {
                mEventBus.post(new FieldValueChangedEvent(field, editText));
            }
        });
        return editText;
    }

    private static JsonElement parseText(String text, boolean number) {
        // Empty text becomes JsonNull, which the required check treats as missing.
        if (text.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        if (number) {
            try {
                // BigDecimal keeps the exact decimal text, so "0.10" stays 0.10 instead of
                // becoming a double.
                return new JsonPrimitive(new BigDecimal(text));
            } catch (NumberFormatException e) {
                // Kept as text, which validate() reports.
            }
        }
        return new JsonPrimitive(text);
    }

    private void setValue(Field field, View view, JsonElement value) {
        // Tag and mValues are updated together: the tag feeds getValues and validate, and mValues
        // feeds redraws and saved state.
        view.setTag(R.id.field_value, value);
        mValues.add(field.getCode(), value);
    }

    private void changed(Field field, View view, JsonElement value) {
        // JsonElement equality compares by value, so re-selecting the same option or toggling back
        // to the tagged state posts nothing.
        if (!value.equals(view.getTag(R.id.field_value))) {
            setValue(field, view, value);
            mEventBus.post(new FieldValueChangedEvent(field, view));
        }
    }
}
