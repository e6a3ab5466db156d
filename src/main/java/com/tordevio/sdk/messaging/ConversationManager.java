package com.tordevio.sdk.messaging;

import android.app.Application;

public class ConversationManager {
    public ConversationManager(Application application) {
    }
}
