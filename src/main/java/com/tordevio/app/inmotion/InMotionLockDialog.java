/*
 * Shows a full-screen, non-cancelable black dialog whose text and single action button are chosen
 * from an InMotionState passed through the fragment arguments, while an HOSUpdater fills a
 * container view as long as the fragment is resumed. Dependencies are injected and the fragment
 * registers on the EventBus in onAttach, so speech messages delivered as events are queued in
 * mMessages and offered through an indefinite Snackbar; tapping it or its action speaks them all
 * through TextToSpeech. The queue survives recreation through the saved instance state, and
 * onDetach undoes the registration and shuts down the speech engine.
 */
package com.tordevio.app.inmotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.tordevio.app.Application;
import com.tordevio.app.R;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.app.geotab.HOSUpdater;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import javax.inject.Inject;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Displays a message to the user and locks the UI. The message and lock type depend on the
 * InMotionState arguments. For the unknown states the user can consent by pressing the button.
 */
@SuppressWarnings("unused")
public class InMotionLockDialog extends DialogFragment {

  private static final String LOG_TAG = InMotionLockDialog.class.getName();
  public static final String FRAGMENT_TAG = "InMotionLockDialog";
  public static final String IN_MOTION_DIALOG_MSG_STATE_KEY = "InMotionLockDialogMessageTypeKey";
  public static final String IN_MOTION_DIALOG_MSG_KEY = "InMotionLockDialogMessageKey";

  /**
   * Bundle key under which pending speech messages are saved; they are written only when the list
   * is non-empty.
   */
  private static final String LOCK_MESSAGES_KEY = "LOCK_MESSAGES_KEY";

  protected CoordinatorLayout mCoordinator;
  protected Button mInMotionAction;
  protected FlowLayout mContainer;
  protected Dialog mDialog;
  protected HOSUpdater mHOSUpdater;
  protected Callback mCallback;
  protected TextView mInMotionText;
  protected TextView mInMotionSubText;
  protected TextView mInMotionWarningText;
  /**
   * Created in onAttach when absent and shut down and nulled in onDetach, so a later attach builds
   * a fresh engine.
   */
  protected TextToSpeech mTTS;
  /**
   * Non-null only while a Snackbar is on screen; the dismiss callback resets it, which is how
   * updateSnackbar tells whether one must be built.
   */
  protected Snackbar mSnackbar;
  protected ArrayList<String> mMessages; // Messages waiting to be delivered

  @Inject
  protected InMotionDetector mInMotionDetector;

  @Inject
  protected EventBus mEventBus;

  protected Application mApp;

  public interface Callback {
    void agreementConsent(String messageText);
  }

  /**
   * The state is stored by ordinal and mapped back with InMotionState.values() in onCreateView, so
   * the enum's constant order must stay the same between writing and reading the arguments.
   */
  public static InMotionLockDialog newInstance(InMotionState state, String message) {
    InMotionLockDialog f = new InMotionLockDialog();
    Bundle args = new Bundle();
    args.putInt(IN_MOTION_DIALOG_MSG_STATE_KEY, state.ordinal());
    args.putString(IN_MOTION_DIALOG_MSG_KEY, message);
    f.setArguments(args);
    return f;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    mDialog = new Dialog(getActivity());
    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    mDialog.setContentView(R.layout.dialog_inmotion);
    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Touches outside cannot close the dialog; together with the key listener below, the lock goes
    // away only through code such as the consent button's dismiss.
    mDialog.setCancelable(false);
    mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for the back key marks it handled, so back presses do nothing; every
        // other key returns false and gets normal handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
      }
    });
    // Restores the queued messages after recreation; without a saved list, mMessages stays null on
    // a fresh instance until a speech event arrives.
    if (savedInstanceState != null
        && savedInstanceState.containsKey(LOCK_MESSAGES_KEY)) {
      mMessages = savedInstanceState.getStringArrayList(LOCK_MESSAGES_KEY);
    }
    return mDialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.dialog_inmotion, container, false);
    mContainer = rootView.findViewById(R.id.hos_container);
    mCoordinator = rootView.findViewById(R.id.lock_coordinator_layout);
    mInMotionText = rootView.findViewById(R.id.dialog_inmotion_text);
    mInMotionAction = rootView.findViewById(R.id.dialog_inmotion_action);
    mInMotionSubText = rootView.findViewById(R.id.dialog_inmotion_sub_text);
    mInMotionWarningText = rootView.findViewById(R.id.dialog_inmotion_warning_text);
    // A missing state key reads as 0 and selects the first InMotionState constant.
    int msgType = getArguments().getInt(IN_MOTION_DIALOG_MSG_STATE_KEY);
    InMotionState state = InMotionState.values()[msgType];
    updateMessage(state, getArguments().getString(IN_MOTION_DIALOG_MSG_KEY));
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // A new updater is built on each resume with a Handler on the main thread's looper, and
    // onPause finishes it, so updates run only while the dialog is in the foreground.
    mHOSUpdater = new HOSUpdater(mApp, mContainer, new Handler());
    mHOSUpdater.start();
  }

  @Override
  public void onPause() {
    mHOSUpdater.finish();
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mMessages != null
        && mMessages.size() > 0) {
      outState.putStringArrayList(LOCK_MESSAGES_KEY, mMessages);
    }
  }

  public void setCallback(Callback callback) {
    mCallback = callback;
  }

  /**
   * Wires the action button for the given state; states not listed here have the button hidden by
   * updateMessage, so they get no listener.
   */
  private void updateButtons(final InMotionState state) {
    if (state == InMotionState.LOCKED_ALL_UNKNOWN
        || state == InMotionState.LOCKED_GPS_UNKNOWN
        || state == InMotionState.LOCKED_STATUS_UNKNOWN) {
      mInMotionAction.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Dismisses first, then records the consented state's name under the consent preference;
          // commit writes synchronously, so the value is stored before the callback runs.
          mDialog.dismiss();
          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
          SharedPreferences.Editor prefsEditor = prefs.edit();
          prefsEditor.putString(InMotionDetectorReferenceImpl.PREF_INMOTION_CONSENT, state.name());
          prefsEditor.commit();
          if (mCallback != null) {
            // The callback receives the main text, the button label and the warning joined by
            // newlines; for example, texts "T", "B" and "W" give "T\nB\nW".
            StringBuilder builder = new StringBuilder();
            builder.append(mInMotionText.getText())
                .append("\n")
                .append(((Button)v).getText().toString())
                .append("\n")
                .append(mInMotionWarningText.getText());
            mCallback.agreementConsent(builder.toString());
          }
        }
      });
    } else if (state == InMotionState.LOCKED_GPS_OFF) {
      mInMotionAction.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
          }
      });
    } else if (state == InMotionState.LOCKED_GPS_DENIED) {
      mInMotionAction.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          // The new-task flag and a "package" URI with this app's package name open the app's own
          // details page, where its location permission can be changed.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
          startActivity(intent);
        }
      });
    } else if (state == InMotionState.LOCKED_MOCK_LOCATIONS) {
      mInMotionAction.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
          // Opens developer options, where the mock location setting is changed.
          startActivityForResult(intent, 0);
        }
      });
    }
  }

  /**
   * Only LOCKED_GPS_UNKNOWN, LOCKED_STATUS_UNKNOWN and the default branch show the message
   * argument; the other states use fixed strings. The three unknown states show the consent
   * warning and consent button, the settings states show a sub text and a settings button, and any
   * other state shows only the message. It needs the views looked up in onCreateView, so it must
   * not run before that.
   */
  public void updateMessage(final InMotionState state, String message) {
    switch (state) {
      case LOCKED_GPS_OFF:
        mInMotionWarningText.setVisibility(View.GONE);
        mInMotionText.setText(getString(R.string.inmotion_unknown_text));
        mInMotionAction.setVisibility(View.VISIBLE);
        mInMotionAction.setText(getString(R.string.inmotion_settings));
        mInMotionSubText.setVisibility(View.VISIBLE);
        mInMotionSubText.setText(getString(R.string.inmotion_settings_text));
        break;
      case LOCKED_GPS_DENIED:
        mInMotionWarningText.setVisibility(View.GONE);
        mInMotionText.setText(getString(R.string.inmotion_gps_denied_text));
        mInMotionAction.setVisibility(View.VISIBLE);
        mInMotionAction.setText(getString(R.string.inmotion_app_settings));
        mInMotionSubText.setVisibility(View.VISIBLE);
        mInMotionSubText.setText(getString(R.string.inmotion_gps_permission_text));
        break;
      case LOCKED_MOCK_LOCATIONS:
        mInMotionWarningText.setVisibility(View.GONE);
        mInMotionText.setText(getString(R.string.inmotion_mock_locations_text));
        mInMotionAction.setText(getString(R.string.inmotion_goto_dev_options));
        mInMotionAction.setVisibility(View.VISIBLE);
        mInMotionSubText.setVisibility(View.VISIBLE);
        mInMotionSubText.setText(getString(R.string.inmotion_mock_locations));
        break;
      case LOCKED_ALL_UNKNOWN:
        String allMessage = getString(R.string.inmotion_all_unknown);
        mInMotionText.setText(allMessage);
        mInMotionSubText.setVisibility(View.GONE);
        mInMotionWarningText.setVisibility(View.VISIBLE);
        mInMotionWarningText.setText(getString(R.string.inmotion_consent_warning));
        mInMotionAction.setVisibility(View.VISIBLE);
        mInMotionAction.setText(getString(R.string.inmotion_consent_text));
        break;
      case LOCKED_GPS_UNKNOWN:
      case LOCKED_STATUS_UNKNOWN:
        mInMotionText.setText(message);
        mInMotionSubText.setVisibility(View.GONE);
        mInMotionWarningText.setVisibility(View.VISIBLE);
        mInMotionWarningText.setText(getString(R.string.inmotion_consent_warning));
        mInMotionAction.setVisibility(View.VISIBLE);
        mInMotionAction.setText(getString(R.string.inmotion_consent_text));
        break;
      default:
        mInMotionText.setText(message);
        mInMotionWarningText.setVisibility(View.GONE);
        mInMotionSubText.setVisibility(View.GONE);
        mInMotionAction.setVisibility(View.GONE);
        break;
    }
    // Buttons are wired after the texts so the listener matches the state just shown.
    updateButtons(state);
    // If any messages are waiting to be spoken, display a Snackbar
    if (mMessages != null
        && mMessages.size() > 0) {
      Log.d(LOG_TAG, "Have messages, update snackbar");
      // This covers messages restored in onCreateDialog, which arrive before the views exist and
      // so can only get a Snackbar once the views are set up here.
      updateSnackbar();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Log.d(LOG_TAG, "onAttach()");
    // The context must be an Activity whose application implements InjectingApplication and is the
    // app's Application; injection fills mInMotionDetector and mEventBus, which the next lines
    // use.
    Activity activity = (Activity) context;
    ((InjectingApplication) activity.getApplication()).getAppComponent().inject(this);
    mApp = (Application) activity.getApplication();
    // The check keeps a repeated attach from registering the same fragment twice.
    if (!mEventBus.isRegistered(this)) {
      mEventBus.register(this);
    }
    if (mTTS == null) {
      // Initialization completes asynchronously and only reports to mTTSListener, which logs the
      // outcome.
      mTTS = new TextToSpeech(mApp, mTTSListener);
    }
  }

  @Override
  public void onDetach() {
    Log.d(LOG_TAG, "onDetach()");
    if (mEventBus.isRegistered(this)) {
      mEventBus.unregister(this);
    }
    // Guarded because onResume may never have run, leaving the updater null; it is finished here
    // even if onPause already did so.
    if (mHOSUpdater != null) {
      mHOSUpdater.finish();
    }
    if (mTTS != null) {
      try {
        mTTS.shutdown();
        mTTS = null;
      } catch (Exception ex) {
        Log.w(LOG_TAG, "Error shutting down TTS: " + ex.getMessage());
      }
    }
    super.onDetach();
  }

  //
  // TTS Event and playback
  //

  /**
   * Queues the event's message for playback and shows the Snackbar offering to play it.
   */
  public void onEventMainThread(final TTSInMotionEvent event) {
    String message = event.getMessage();
    Log.d(LOG_TAG, "TTSInMotionEvent(): " + message);
    // Null or empty messages are ignored. Each other message is appended, and a Snackbar is shown
    // unless one is already visible.
    if (message != null
        && message.length() > 0) {
      if (mMessages == null) {
        mMessages = new ArrayList<String>();
      }
      mMessages.add(message);
      updateSnackbar();
    }
  }

  private void updateSnackbar() {
    Resources res = getActivity().getResources();
    // The same prompt string is shown regardless of how many messages are queued.
    String message = res.getString(R.string.inmotion_tts_message);

    if (mSnackbar == null) {
      Log.d(LOG_TAG, "Snackbar message: " + message);
      mSnackbar = Snackbar.make(mCoordinator, message, Snackbar.LENGTH_INDEFINITE);
      mSnackbar.setAction(getString(R.string.tts_message_button_label), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          playMessages();
        }
      });
      mSnackbar.addCallback(new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
          // Only a swipe discards the queued messages; other dismiss reasons keep them for the
          // next Snackbar.
          if (event == Snackbar.Callback.DISMISS_EVENT_SWIPE) {
            Log.d(LOG_TAG, "Snackbar dismissed: " + event);
            mMessages.clear();
          }
          // Cleared on every dismissal so that the next queued message builds a new Snackbar.
          mSnackbar = null;
        }
      });
      mSnackbar.setActionTextColor(Color.BLUE);
      View snackView = mSnackbar.getView();
      snackView.setBackgroundColor(Color.WHITE);
      final TextView snackTextView = snackView
        .findViewById(R.id.snackbar_text);
      snackTextView.setTextColor(Color.BLACK);
      snackTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.inmotion_tts_message_size));
      // Tapping anywhere on the coordinator also plays the queue, not only the action.
      mCoordinator.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          playMessages();
        }
      });
      mSnackbar.show();
    } else {
      Log.d(LOG_TAG, "Snackbar is already showing...");
    }
  }

  private void playMessages() {
    if (mTTS != null
        && mMessages != null) {
      for (String msg : mMessages) {
        // QUEUE_ADD places each message after whatever is already being spoken, so they play in
        // arrival order.
        mTTS.speak(msg, TextToSpeech.QUEUE_ADD, null, null);
      }
      // Clearing after queuing means each message is spoken once; a later tap on an empty list
      // speaks nothing but still logs the analytics event.
      mMessages.clear();
      Analytics.logEvent(Analytics.InMotionEvent.INMOTION_PLAY_MESSAGES);
    }
  }

  /**
   * Only logs whether initialization succeeded; a null mTTS, as after onDetach, is reported as a
   * failure.
   */
  private TextToSpeech.OnInitListener mTTSListener = new TextToSpeech.OnInitListener() {
    @Override
    public void onInit(int status) {
      if (status == TextToSpeech.SUCCESS
          && mTTS != null) {
        Log.d(LOG_TAG, "TTS initalized.");
      } else {
        Log.d(LOG_TAG, "TTS failed to initialized.");
      }
    }
  };
}
