/*
 * Shows the settings screen as a form: two built-in pick-lists, the fields of an optional custom
 * settings form, then static links and a version line. The activity builds the form definition
 * that FormFragment asks for, seeds it with values from shared preferences and the stored
 * identity, and gets validated values back in onValidated. Built-in values are written to
 * preferences. Any other value that differs from the baseline in mFieldCodes is sent through
 * AuthManager.verify. Pending changes are kept in PREF_SAVED_SETTINGS until a VerifySucceededEvent
 * clears them, so a failed send is retried together with the next one.
 */
package com.tordevio.app.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.tordevio.app.InjectingActionBarDrawerActivity;
import com.tordevio.app.Prefs;
import com.tordevio.app.R;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.app.databinding.ActivitySettingsBinding;
import com.tordevio.app.geotab.HOSActivity;
import com.tordevio.app.inmotion.InMotionEvent;
import com.tordevio.sdk.auth.AuthManager;
import com.tordevio.sdk.auth.Authentication;
import com.tordevio.sdk.auth.event.LogoutEvent;
import com.tordevio.sdk.auth.event.VerifyFailedEvent;
import com.tordevio.sdk.auth.event.VerifySucceededEvent;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.dao.Field;
import com.tordevio.sdk.messaging.dao.Form;
import com.tordevio.sdk.messaging.dao.FormVersion;
import com.tordevio.sdk.messaging.event.FieldValueChangedEvent;
import com.tordevio.sdk.messaging.event.SynchronizeFailedEvent;
import com.tordevio.sdk.messaging.event.SynchronizeSucceededEvent;
import com.tordevio.sdk.messaging.forms.FormFragment;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * Acts both as the FormFragment's callback host and as the loader callback for the custom form's
 * version; event-bus handlers below drive refreshes after sync and verify.
 */
public class SettingsActivity
	extends InjectingActionBarDrawerActivity
	implements
		FormFragment.Callbacks,
		LoaderManager.LoaderCallbacks<FormVersion> {
	/* Local constants */
	private static final String LOG_TAG = SettingsActivity.class.getName();

	/**
	 * Holds a JSON object of changes handed to verify but not yet confirmed; its presence makes
	 * showSettings overlay those values and report the update as failed.
	 */
	public static final String PREF_SAVED_SETTINGS = "PREF_SAVED_SETTINGS";

	/**
	 * Tag under which the single form fragment is added and later looked up by getFormFragment.
	 */
	protected static final String TAG_FORM_FRAGMENT = "TAG_FORM_FRAGMENT";

	/**
	 * Formatted with the default locale by updateTime for the last-synced label.
	 */
	protected static final String DATE_FORMAT = "MMMM d, h:mm aaa";
	/**
	 * Codes of fields built here rather than by the custom form; onValidated strips every one of
	 * these, plus MANAGE_MAP_DOWNLOADS, before diffing what is left.
	 */
	private static final String VERSION_FIELD_CODE = "_VERSION-FIELD-CODE";
	private static final String TEMPERATURE_UNIT_FIELD_CODE = "_TEMPERATURE-UNIT-FIELD-CODE";
	private static final String DOCUMENT_VISIBILITY_FIELD_CODE = "_DOCUMENT-VISIBILITY-FIELD-CODE";
	private static final String MANAGE_MAP_DOWNLOADS = "MANAGE-MAP-DOWNLOADS";
	private static final String PRIVACY_POLICY_FIELD_CODE = "_PRIVACY-POLICY-FIELD-CODE";
	private static final String SOFTWARE_NOTICES_FIELD_CODE = "_SOFTWARE-NOTICES-FIELD-CODE";
	private static final String INMOTION_TEST_FIELD_CODE = "_INMOTION-TEST-FIELD-CODE";

	/**
	 * Lower-case-with-underscores naming and serializeNulls, so a change whose value is JSON null
	 * still keeps its key when saved to PREF_SAVED_SETTINGS.
	 */
	protected static Gson sGson = new GsonBuilder()
		.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
		.serializeNulls()
		.create();

	/* Member variables */
	@Inject
	protected AuthManager mAuthManager;

	@Inject
	protected ConversationManager mConversationManager;
	private ActivitySettingsBinding mBinding;

	/**
	 * Custom settings form code taken from the identity; null or empty means only the built-in and
	 * static fields are shown.
	 */
	protected String mFormCode;
	/**
	 * Baseline of known values per field code. Changes are diffed against it, and it is rebuilt by
	 * showSettings and by a successful verify.
	 */
	private JsonObject mFieldCodes;
	/**
	 * Custom form version delivered by loader 4; stays null until loaded, which getFormVersion and
	 * the sync handlers check.
	 */
	protected FormVersion mFormVersion;

	private SharedPreferences mPreferences;

	/* Long-press on logout */
	protected MenuItem mLogoutMenuItem;
	/**
	 * Set on ACTION_DOWN and compared on ACTION_UP to tell a tap from a long press.
	 */
	private long mThen;  // For timing the long press.
	private static int LONG_CLICK_DURATION = 3000;
	/**
	 * Long-press logout goes straight to the event bus with external logout off, without disabling
	 * the menu item or logging analytics as the tap path does.
	 */
	Runnable mLogoutRunnable = () -> {
		LogoutEvent le = new LogoutEvent();
		le.setExternalLogout(false);
		mEventBus.post(le);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings);

		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		Authentication auth = Prefs.getIdentity(this);
		if (auth != null) {
			mFormCode = auth.getCustomSettingsFormCode();
		}

		// The drawer is set up only on first creation, not when recreated from saved state.
		if (savedInstanceState == null)
			setupNavigationDrawer();

		// With a custom form, a device that has synced before loads the form version at once;
		// otherwise a sync starts and the Synchronize events below either call refresh or fall
		// back to showSettings.
		if (mFormCode != null && mFormCode.length() > 0) {
			if (ConversationManager.hasEverSynced(this, mConfig))
				refresh();
			else
				mConversationManager.sync(false);
		} else {
			showSettings();
			// Without a custom form there is nothing to sync, so the last-update area is hidden.
			mBinding.updateContainer.setVisibility(View.GONE);
		}
	}

	@Override
	protected DrawerLayout getDrawerLayoutView() {
		return findViewById(R.id.drawer_layout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
		mLogoutMenuItem = menu.findItem(R.id.logout_menu);
		MenuItemCompat.setActionView(mLogoutMenuItem, R.layout.settings_layout_menu);
		// The action view's button replaces the plain menu click so press duration can be
		// measured.
		View logoutImage = MenuItemCompat.getActionView(mLogoutMenuItem).findViewById(R.id.buttonLogout);
		
		final Handler handler = new Handler();
		// Returning true on ACTION_DOWN keeps this view receiving the rest of the gesture,
		// including the ACTION_UP checked below.
		logoutImage.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mThen = System.currentTimeMillis();
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				// A press held over 3000 ms, say 3500 ms, posts the direct logout after a 1000 ms
				// delay; anything shorter is handled as a normal menu tap.
				if ((System.currentTimeMillis() - mThen) > LONG_CLICK_DURATION) {
					handler.postDelayed(mLogoutRunnable, 1000);
					return false;
				}
				onOptionsItemSelected(mLogoutMenuItem);
				return false;
			}
			return true;
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Authentication auth = Prefs.getIdentity(this);
		switch (item.getItemId()) {
			case R.id.logout_menu:
				// Disabled at once so repeated taps do not start several logouts.
				item.setEnabled(false);
				Analytics.logEvent(Analytics.SettingsEvent.SETTINGS_LOGOUT);
				// When the identity asks for it, logout is handed to HOSActivity with flags naming
				// this caller; otherwise a plain LogoutEvent is posted.
				if (auth != null && auth.shouldLogoutGeotab()) {
					Intent activityIntent = new Intent(this, HOSActivity.class);
					activityIntent.putExtra("ARG_CALLING_ACTIVITY", getClass().getName());
					activityIntent.putExtra("ARG_LOGOUT", true);
					startActivity(activityIntent);
				} else {
					mEventBus.post(new LogoutEvent());
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	/* LoaderCallbacks implementation */

	@Override
	public AsyncTaskLoader<FormVersion> onCreateLoader(int id, Bundle args) {
		return mConversationManager.createFormVersionLoader(mFormCode);
	}

	@Override
	public void onLoadFinished(Loader<FormVersion> loader, FormVersion formVersion) {
		switch (loader.getId()) {
			// Only loader id 4, the one started by refresh, stores the form version and redraws.
			case 4:
				mFormVersion = formVersion;
				showSettings();
		}
	}

	@Override
	public void onLoaderReset(Loader<FormVersion> loader) {

	}

	/* FormFragment.Callbacks implementation */

	@Override
	public void onFormVersionLoaded(FormVersion formVersion) {
		Log.d(LOG_TAG, "onFormVersionLoaded()");
	}

	/**
	 * FormFragment calls this to get the form to render; a new FormVersion is built on each call,
	 * copying the visibility and serialization scripts from the custom form when one is loaded.
	 */
	@Override
	public FormVersion getFormVersion() {
		// Built-in settings first, then the custom form's fields, then the static links and version.

		Form form = new Form();
		FormVersion formVersion = new FormVersion();
		formVersion.setForm(form);
		formVersion.setName(getString(R.string.title_activity_settings));

		if (mFormVersion != null) {
			formVersion.setVisibilityJavascript(mFormVersion.getVisibilityJavascript());
			formVersion.setSerializationJavascript(mFormVersion.getSerializationJavascript());
		}

		List<Field> fields = new ArrayList<>();

		Field field = new Field();
		field.setFieldTypeCode("PICK-LIST");
		field.setLabel(getString(R.string.label_document_visibility));
		field.setCode(DOCUMENT_VISIBILITY_FIELD_CODE);
		// The option labels and values come from paired string arrays turned into JSON metadata by
		// buildMetadata.
		String metadata = buildMetadata(R.array.pref_document_visibility_titles, R.array.pref_document_visibility_values);
		field.setMetadata(metadata);
		field.setSortOrder(1);
		field.setVisible(true);
		fields.add(field);

		Field tempField = new Field();
		tempField.setFieldTypeCode("PICK-LIST");
		tempField.setLabel(getString(R.string.label_temperature_unit));
		tempField.setCode(TEMPERATURE_UNIT_FIELD_CODE);
		metadata = buildMetadata(R.array.pref_temp_unit_titles, R.array.pref_temp_unit_values);
		tempField.setMetadata(metadata);
		tempField.setSortOrder(2);
		tempField.setVisible(true);
		fields.add(tempField);

		// Stays 2 when there is no custom form or reading its fields throws, so the trailing
		// entries then sort right after the two local pick-lists. With 5 custom fields,
		// fields.size() is 7, giving sort orders 8, 9 and 11.
		int fieldCount = fields.size();
		try {

			// A failure reading the custom fields is only logged, so the built-in and static
			// fields still render.
			if (mFormVersion != null && mFormVersion.getFields() != null) {
				fields.addAll(mFormVersion.getFields());
				fieldCount = fields.size();
			}

		} catch (Exception ex) {
			Log.e(LOG_TAG, "Error getting form fields: ", ex);
		}

		Authentication auth = Prefs.getIdentity(this);
		// The client key becomes part of the custom-scheme link in the software notices label.
		String clientKey = mConfig.getClientKey();

		if (auth != null) {
			// The privacy policy entry appears only when the identity carries a URL; the notices
			// and version entries are always added.
			if (auth.getPrivacyPolicyUrl() != null) {
				String url = auth.getPrivacyPolicyUrl();

				Log.d(LOG_TAG, "Url: " + url);
				Field privacyPolicyField = new Field();
				privacyPolicyField.setFieldTypeCode("STATIC-TEXT");
				privacyPolicyField.setCode(PRIVACY_POLICY_FIELD_CODE);
				privacyPolicyField.setLabel("<a href=\"" + url + "\"\\>" + getString(R.string.pref_title_privacy) + "</a>");
				privacyPolicyField.setSortOrder(fieldCount + 1);
				privacyPolicyField.setVisible(true);
				fields.add(privacyPolicyField);
			}
		}
		Field softwareNoticesField = new Field();
		softwareNoticesField.setFieldTypeCode("STATIC-TEXT");
		softwareNoticesField.setCode(SOFTWARE_NOTICES_FIELD_CODE);
		softwareNoticesField.setLabel("<a href=\"tordevio-software://" + clientKey + "\"\\>" + getString(R.string.pref_title_notices) + "</a>");
		softwareNoticesField.setSortOrder(fieldCount + 2);
		softwareNoticesField.setVisible(true);
		fields.add(softwareNoticesField);

		Field versionField = new Field();
		versionField.setFieldTypeCode("STATIC-TEXT");
		versionField.setCode(VERSION_FIELD_CODE);
		versionField.setLabel(getString(R.string.pref_title_version) + getString(R.string.version_name));
		// With fieldCount 2, the notices entry gets sort order 4 and the version entry gets 6.
		versionField.setSortOrder(fieldCount + 4);
		versionField.setVisible(true);
		fields.add(versionField);

		formVersion.setFieldsInTestEnv(fields);
		form.addFormVersionInTestEnv(formVersion);

		return formVersion;
	}

	@Override
	public void onNoSuchFormVersion() {
	}

	@Override
	public void onValidated(boolean validationSucceeded) {
		// Nothing is stored or sent when the form fails validation.
		if (!validationSucceeded)
			return;

		FormFragment frag = getFormFragment();

		frag.getFormVersion();

		JsonObject values = frag.getValues();

		// Built-in fields are stored locally and stripped before sending the rest.
		JsonElement fieldValue;
		// Each of the three settable built-in values goes to preferences and into the baseline. It
		// is then removed from values so that only custom fields are diffed and sent.
		fieldValue = values.get(DOCUMENT_VISIBILITY_FIELD_CODE);
		if (fieldValue != null) {
			if (fieldValue.isJsonPrimitive()) {
				mPreferences.edit().putString(getString(R.string.pref_key_document_visibility), fieldValue.getAsString()).commit();
				mFieldCodes.addProperty(DOCUMENT_VISIBILITY_FIELD_CODE, fieldValue.getAsString());
			}
			values.remove(DOCUMENT_VISIBILITY_FIELD_CODE);
		}

		fieldValue = values.get(TEMPERATURE_UNIT_FIELD_CODE);
		if (fieldValue != null) {
			if (fieldValue.isJsonPrimitive()) {
				mPreferences.edit().putString(getString(R.string.pref_key_temp_unit), fieldValue.getAsString()).commit();
				mFieldCodes.addProperty(TEMPERATURE_UNIT_FIELD_CODE, fieldValue.getAsString());
			}
			values.remove(TEMPERATURE_UNIT_FIELD_CODE);
		}

		// Static entries carry no setting; their codes are only removed if present.
		fieldValue = values.get(VERSION_FIELD_CODE);
		if (fieldValue != null) {
			values.remove(VERSION_FIELD_CODE);
		}

		fieldValue = values.get(INMOTION_TEST_FIELD_CODE);
		if (fieldValue != null) {
			if (fieldValue.isJsonPrimitive()) {
				mPreferences.edit().putString(getString(R.string.pref_key_inmotion_test), fieldValue.getAsString()).commit();
				mFieldCodes.addProperty(INMOTION_TEST_FIELD_CODE, fieldValue.getAsString());
			}
			values.remove(INMOTION_TEST_FIELD_CODE);
		}

		fieldValue = values.get(PRIVACY_POLICY_FIELD_CODE);
		if (fieldValue != null) {
			values.remove(PRIVACY_POLICY_FIELD_CODE);
		}

		fieldValue = values.get(SOFTWARE_NOTICES_FIELD_CODE);
		if (fieldValue != null) {
			values.remove(SOFTWARE_NOTICES_FIELD_CODE);
		}

		fieldValue = values.get(MANAGE_MAP_DOWNLOADS);
		if (fieldValue != null) {
			values.remove(MANAGE_MAP_DOWNLOADS);
		}

		// Collects only fields whose value differs from the baseline under areElementsEqual's
		// rules.
		JsonObject oChanges = new JsonObject();

		for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
			String fieldCode = entry.getKey();
			JsonElement currentValue = mFieldCodes.get(fieldCode);
			JsonElement formValue = entry.getValue();
			// For example, a field missing from the baseline whose form value is false counts as
			// unchanged and is not sent.
			if (!areElementsEqual(currentValue, formValue)) {
				oChanges.add(fieldCode, formValue);
			}
		}

		if (oChanges.entrySet().size() > 0) {
			// Ensure we aren't in a logged out state.
			Authentication auth = Prefs.getIdentity(this);
			if (auth != null) {
				ArrayMap<String, String> headers = new ArrayMap<>();
				// Shows the updating label until VerifySucceeded or VerifyFailed replaces it.
				mBinding.updateTime.setText(getString(R.string.updating));
				// Changes still pending from an earlier failed call go again with the new ones.
				String savedSettings = mPreferences.getString(PREF_SAVED_SETTINGS, null);
				if (savedSettings != null) {
					for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(savedSettings).getAsJsonObject().entrySet()) {
						// New values win over older pending ones: saved {a:1,b:2} merged into new
						// {a:3} gives {a:3,b:2}.
						if (!oChanges.has(entry.getKey())) {
							oChanges.add(entry.getKey(), entry.getValue());
						}
					}
				}
				// Saved before the call, so the changes survive a failed verify and are shown and
				// resent later.
				mPreferences.edit().putString(PREF_SAVED_SETTINGS, sGson.toJson(oChanges)).commit();
				mAuthManager.verify(Prefs.getIdentity(this), headers, oChanges);
			}
		} else {
			Log.d(LOG_TAG, "No changes, so skip verify call");
		}
	}

	/* Eventbus */

	public void onEvent(FieldValueChangedEvent event) {
		View view = event.getView();
		Field field = event.getField();

		// Validation runs only when the changed view's value differs from the baseline, and a
		// passing validation leads back into onValidated.
		if (!areElementsEqual(mFieldCodes.get(field.getCode()), (JsonElement) view.getTag(R.id.field_value))) {
			getFormFragment().validate();
		}
	}

	public void onEventMainThread(SynchronizeFailedEvent sfe) {
		Log.d(LOG_TAG, "Synchronize failed.");
		// Sync failed before the form version was ever loaded, so the built-in fields are shown
		// and showSettings labels the state as failed to load.
		if (mFormCode != null && mFormVersion == null) {
			showSettings();
		}
	}

	public void onEventMainThread(SynchronizeSucceededEvent sse) {
		Log.d(LOG_TAG, "Synchronize suceeded.");
		// First successful sync without a loaded form version starts the loader that the earlier
		// branch skipped.
		if (mFormCode != null && mFormVersion == null) {
			refresh();
		}
	}

	@Override
	public void onEvent(VerifySucceededEvent vse) {
		// The answered identity holds the sent changes, so none is pending any more.
		mPreferences.edit().remove(PREF_SAVED_SETTINGS).commit();
		updateTime();

		if (mFormCode != null) {
			// Same baseline defaults as showSettings; done only with a custom form, since only
			// those fields come back in the identity.
			mFieldCodes = new JsonObject();
			mFieldCodes.addProperty(DOCUMENT_VISIBILITY_FIELD_CODE, mPreferences.getString(getString(R.string.pref_key_document_visibility), "30"));

			String defaultTempUnit = getDefaultTempUnit();
			mFieldCodes.addProperty(TEMPERATURE_UNIT_FIELD_CODE, mPreferences.getString(getString(R.string.pref_key_temp_unit), defaultTempUnit));
			mFieldCodes.addProperty(INMOTION_TEST_FIELD_CODE, mPreferences.getString(getString(R.string.pref_key_inmotion_test), "Normal"));

			Authentication auth = Prefs.getIdentity(this);
			if (auth != null) {
				applyFields(auth.getCustom());
				// Pushes the refreshed baseline into the existing fragment, which assumes
				// showSettings has already added it.
				getFormFragment().updateFields(mFieldCodes);
				updateTime();
			}
		}
	}

	@Override
	public void onEvent(VerifyFailedEvent vfe) {
		mBinding.updateTime.setText(getString(R.string.update_failed));
	}

	//Inmotion
	@Override
	public void onEvent(InMotionEvent event) {
		// Stores the in-motion state delivered on the bus.
		mInMotionState = event.getState();
	}

	/* Private methods */

	private FormFragment getFormFragment() {
		return (FormFragment) getSupportFragmentManager()
			.findFragmentByTag(TAG_FORM_FRAGMENT);
	}

	private void refresh() {
		// Restarting discards any earlier result, so onLoadFinished receives a fresh form version.
		getSupportLoaderManager().restartLoader(4, null, this);
	}

	@SuppressWarnings("ResourceType")
	private void showSettings() {
		// Swaps the progress indicator for the form container.
		mBinding.outerContainer.setVisibility(View.VISIBLE);
		mBinding.settingsProgress.setVisibility(View.GONE);

		mFieldCodes = new JsonObject();
		// Falls back to "30" for visibility and "Normal" for the in-motion test when nothing has
		// been stored yet.
		mFieldCodes.addProperty(DOCUMENT_VISIBILITY_FIELD_CODE, mPreferences.getString(getString(R.string.pref_key_document_visibility), "30"));

		String defaultTempUnit = getDefaultTempUnit();

		mFieldCodes.addProperty(TEMPERATURE_UNIT_FIELD_CODE, mPreferences.getString(getString(R.string.pref_key_temp_unit), defaultTempUnit));
		mFieldCodes.addProperty(INMOTION_TEST_FIELD_CODE, mPreferences.getString(getString(R.string.pref_key_inmotion_test), "Normal"));

		Authentication auth = Prefs.getIdentity(this);
		if (auth != null) {
			// Values from the identity's custom object overwrite the local defaults for matching
			// codes.
			if (auth.getCustom() != null) {
				applyFields(auth.getCustom());
			}
		}

		// Pending unsent changes are layered on last, so the form shows what the user chose while
		// the label reports the update as failed.
		if (mPreferences.contains(PREF_SAVED_SETTINGS)) {
			String savedSettings = mPreferences.getString(PREF_SAVED_SETTINGS, null);
			if (savedSettings != null) {
				applyFields(new JsonParser().parse(savedSettings).getAsJsonObject());
			}
			mBinding.updateTime.setText(getString(R.string.update_failed));
		} else if ((mFormCode != null) && (mFormVersion == null)) {
			mBinding.updateTime.setText(getString(R.string.failed_to_load));
		} else {
			updateTime();
		}

		FormFragment ff = getFormFragment();
		// The first call adds the fragment seeded with the baseline. commitAllowingStateLoss keeps
		// it from throwing when this runs from an event after state was saved. Later calls only
		// update field values.
		if (ff == null) {
			ff = FormFragment.newInstance(mFieldCodes);
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.settings_container, ff, TAG_FORM_FRAGMENT)
				.commitAllowingStateLoss();
		}  else {
			ff.updateFields(mFieldCodes);
		}
	}

	/**
	 * Returns "F" when the default locale's country is US and "C" for any other country, including
	 * none.
	 */
	private String getDefaultTempUnit() {
		String defaultTempUnit = "C";

		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		if (country.equals("US")) {
			defaultTempUnit = "F";
		}
		return defaultTempUnit;
	}

	/**
	 * Treats a missing element, JSON null and false as "no value": missing equals JSON null or
	 * false. JSON null versus false falls through to equals and counts as different, and all other
	 * pairs compare with equals.
	 */
	private boolean areElementsEqual(JsonElement elementA, JsonElement elementB) {
		return ((elementA == null) && (elementB == null)) ||
			((elementA != null) && (elementA.isJsonNull()) && (elementB != null) && (elementB.isJsonNull())) ||
			((elementB != null) && (elementA == null) && (elementB.isJsonNull())) ||
			((elementA != null) && (elementB == null) && (elementA.isJsonNull())) ||
			((elementB != null) && (elementA == null) && (elementB.isJsonPrimitive()) && (elementB.getAsJsonPrimitive().isBoolean()) && (!elementB.getAsBoolean())) ||
			((elementA != null) && (elementB == null) && (elementA.isJsonPrimitive()) && (elementA.getAsJsonPrimitive().isBoolean()) && (!elementA.getAsBoolean())) ||
			((elementA != null) && elementA.equals(elementB));
	}

	private void updateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		Date lastSynced = AuthManager.getLastSynced(this, mConfig);

		String timeString;
		// Shows the never string when no sync time has been recorded.
		timeString = (lastSynced == null) ? getString(R.string.never) : dateFormat.format(lastSynced);
		mBinding.updateTime.setText(getString(R.string.updated_at, timeString));
	}

	/**
	 * Pairs labels[i] with values[i] for each label, so the values array must be at least as long;
	 * two titles give {"options":[{"label":…,"value":…},{…}]}.
	 */
	private String buildMetadata(int labelsResId, int valuesResId) {
		String[] labels = getResources().getStringArray(labelsResId);
		String[] values = getResources().getStringArray(valuesResId);

		JsonObject metadata = new JsonObject();
		JsonArray options = new JsonArray();
		for (int i = 0; i < labels.length; i++) {
			JsonObject option = new JsonObject();
			option.addProperty("label", labels[i]);
			option.addProperty("value", values[i]);
			options.add(option);
		}
		metadata.add("options", options);

		return sGson.toJson(metadata);
	}

	/**
	 * Copies each primitive into mFieldCodes as a boolean, number or string, replacing earlier
	 * values under the same key. JSON null entries are skipped, and arrays and objects are only
	 * logged.
	 */
	private void applyFields(JsonObject custom) {
		if (custom != null && (!custom.isJsonNull())) {
			for (Map.Entry<String, JsonElement> entry : custom.entrySet()) {
				String key = entry.getKey();
				JsonElement value = entry.getValue();
				if (value != null && !value.isJsonNull() && value.isJsonPrimitive()) {
					final JsonPrimitive asJsonPrimitive = value.getAsJsonPrimitive();
					if (asJsonPrimitive.isBoolean()) {
						mFieldCodes.addProperty(key, value.getAsBoolean());
					} else if (asJsonPrimitive.isNumber()) {
						mFieldCodes.addProperty(key, value.getAsNumber());
					} else {
						mFieldCodes.addProperty(key, value.getAsString());
					}
				} else if (value != null && !value.isJsonNull()) {
					Log.w(LOG_TAG, "Unrecognized field value for " + key + ": " + value.getClass().getCanonicalName());
				}
			}
		}
	}
}
