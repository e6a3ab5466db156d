package com.tordevio.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tordevio.app.inmotion.InMotionDetector;
import com.tordevio.app.opencab.OpenCabManager;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.util.IConfig;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Base of the screens with an action bar that lock while the vehicle moves. The fields are filled
 * by the subclass's own inject call in its onCreate, so this class touches them only afterwards:
 * it registers on the bus in onPostCreate, unless the subclass already has.
 */
public abstract class InjectingActionBarMotionActivity extends AppCompatActivity {
    @Inject protected IConfig mConfig;
    @Inject protected EventBus mEventBus;
    @Inject protected InMotionDetector mInMotionDetector;
    @Inject protected ConversationManager mConversationManager;
    @Inject protected OpenCabManager mOpenCabManager;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mEventBus != null && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }
}
