/*
 * Signs the driver in through the injected AuthManager, then waits for the result on the event bus
 * instead of a return value. Sign In hides any earlier error and disables the button. A success
 * event relaunches the app's launch screen as a fresh task and closes this one. A failure event
 * re-enables the button and says why. The activity stays registered on the bus from onCreate until
 * onDestroy.
 */
package com.tordevio.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordevio.app.R;
import com.tordevio.sdk.auth.AuthManager;
import com.tordevio.sdk.auth.event.AuthFailedEvent;
import com.tordevio.sdk.auth.event.DriveAxleAuthSucceededEvent;
import com.tordevio.sdk.util.inject.InjectingApplication;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Signs the driver in against the backend, then goes back to the app's first screen.
 */
public class LoginActivity extends AppCompatActivity {
    @Inject protected AuthManager mAuthManager;
    @Inject protected EventBus mEventBus;

    private EditText mUsername;
    private EditText mPassword;
    private Button mSignIn;
    private TextView mError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_login);
        setTitle(R.string.title_sign_in);

        mUsername = findViewById(R.id.username);
        mPassword = findViewById(R.id.password);
        mSignIn = findViewById(R.id.sign_in);
        mError = findViewById(R.id.login_error);
        mSignIn.setOnClickListener(v -> signIn());
        // Registered for the whole life of the activity, not only while it is visible, so a result
        // that arrives while it is in the background is still handled.
        mEventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
    }

    private void signIn() {
        mError.setVisibility(View.GONE);
        // Stays disabled until an AuthFailedEvent re-enables it, so a second sign-in cannot start
        // while one is pending; on success the screen closes instead.
        mSignIn.setEnabled(false);
        // Only the username is trimmed; the password is passed exactly as typed.
        mAuthManager.signIn(mUsername.getText().toString().trim(), mPassword.getText().toString());
    }

    public void onEvent(DriveAxleAuthSucceededEvent e) {
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TASK together with NEW_TASK drops every activity in the current task, this one
        // included, so Back does not lead back to the sign-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void onEvent(AuthFailedEvent e) {
        mSignIn.setEnabled(true);
        // isRefused chooses between the message for refused credentials and the one for a backend
        // that could not be reached.
        mError.setText(e.isRefused() ? R.string.login_refused : R.string.login_unreachable);
        mError.setVisibility(View.VISIBLE);
    }
}
