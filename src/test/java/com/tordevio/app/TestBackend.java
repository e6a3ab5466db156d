package com.tordevio.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.tordevio.backend.Backend;
import com.tordevio.sdk.auth.Authentication;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in with the sample data and points the app's setting at it; waits for
 * the app's network and background work while the main looper runs.
 */
public final class TestBackend {
    public static final Path SAMPLE_DATA = Paths.get("stubs/backend/sample-data.json");

    private TestBackend() {
    }

    public static Backend start() throws Exception {
        resetBus();
        final Backend backend = Backend.start(0, SAMPLE_DATA);
        System.setProperty(Config.BACKEND_URL_PROPERTY, backend.baseUrl());
        return backend;
    }

    /** Drops the app-wide bus of earlier tests, whose screens stay registered on it. */
    public static void resetBus() throws ReflectiveOperationException {
        final Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Stores the sample driver's identity, as sign-in does. */
    public static void signIn(Backend backend, Context context) {
        final Object identity = backend.collection("drivers").get(0).getAsJsonObject().get("identity");
        Prefs.setIdentity(context, new Gson().fromJson(identity.toString(), Authentication.class));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
