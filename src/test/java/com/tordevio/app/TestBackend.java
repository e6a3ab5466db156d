package com.tordevio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.tordevio.backend.Backend;
import com.tordevio.sdk.auth.Authentication;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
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

    /**
     * Unregisters the screens of earlier tests from the app-wide bus; the bus itself stays, as the
     * app's graph holds it from launch.
     */
    public static void resetBus() throws ReflectiveOperationException {
        final EventBus bus = EventBus.getDefault();
        for (String name : new String[] {"subscriptionsByEventType", "typesBySubscriber"}) {
            final Field field = EventBus.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(bus)).clear();
        }
        bus.removeAllStickyEvents();
    }

    /**
     * Stores the sample driver's identity, as sign-in does, and starts the app again, as a driver
     * who signed in before opens it: the app's session takes the stored identity at its start.
     */
    public static void signIn(Backend backend, Application app) {
        final Object identity = backend.collection("drivers").get(0).getAsJsonObject().get("identity");
        Prefs.setIdentity(app, new Gson().fromJson(identity.toString(), Authentication.class));
        app.onCreate();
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
