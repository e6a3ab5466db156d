package com.tordevio.app;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.tordevio.app.inmotion.InMotionDetector;
import com.tordevio.app.inmotion.InMotionEvent;
import com.tordevio.app.inmotion.InMotionLockDialog;
import com.tordevio.app.inmotion.InMotionState;
import com.tordevio.app.opencab.OpenCabManager;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.IConfig;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Base of the screens with an action bar that lock while the vehicle moves. The fields are filled
 * by the subclass's own inject call in its onCreate, so this class touches them only afterwards:
 * it registers on the bus in onPostCreate, unless the subclass already has. While the detector's
 * state is locked, the in-motion lock dialog covers the screen.
 */
public abstract class InjectingActionBarMotionActivity extends AppCompatActivity
        implements InMotionLockDialog.Callback {
    @Inject protected IConfig mConfig;
    @Inject protected EventBus mEventBus;
    @Inject protected InMotionDetector mInMotionDetector;
    @Inject protected ConversationManager mConversationManager;
    @Inject protected OpenCabManager mOpenCabManager;

    protected InMotionState mInMotionState;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInMotionDetector != null) {
            mInMotionDetector.refresh();
            showInMotionState(mInMotionDetector.getState());
        }
    }

    public void onEvent(InMotionEvent event) {
        showInMotionState(event.getState());
    }

    /** Shows, updates or removes the lock for the state; once the state is saved, onResume does. */
    protected void showInMotionState(InMotionState state) {
        mInMotionState = state;
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        InMotionLockDialog lock = (InMotionLockDialog) fm.findFragmentByTag(InMotionLockDialog.FRAGMENT_TAG);
        if (!state.isLocked()) {
            if (lock != null) {
                lock.dismiss();
                fm.executePendingTransactions();
            }
            return;
        }
        final String message = getString(state == InMotionState.LOCKED_GPS_UNKNOWN ? R.string.inmotion_gps_unknown_text
                : state == InMotionState.LOCKED_STATUS_UNKNOWN ? R.string.inmotion_status_unknown_text
                : R.string.inmotion_locked_text);
        if (lock == null) {
            lock = InMotionLockDialog.newInstance(state, message);
            lock.showNow(fm, InMotionLockDialog.FRAGMENT_TAG);
        } else {
            lock.updateMessage(state, message);
        }
        lock.setCallback(this);
    }

    @Override
    public void agreementConsent(String messageText) {
        mInMotionDetector.consent(messageText);
    }

    /** Up closes the screen, back to the one that opened it. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }
}
