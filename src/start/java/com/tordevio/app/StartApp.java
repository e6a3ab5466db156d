/*
 * Fills the vehicle provider first. Each activity is then fully built by Robolectric, given time
 * to settle, drawn to a numbered PNG and its text printed. The login branch runs only when the
 * launcher started another screen. Drawer entries are opened by index from the launcher's shadow.
 */
package com.tordevio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dorrora.twenty20.receivers.VehicleInfoProvider;
import com.dorrora.twenty20.sdk.vehicledevice.VehicleDeviceManager;
import com.tordevio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Runs the app as a driver would, under Robolectric: brings up the backend stand-in with the
 * sample data, opens the manifest's launcher screen, signs in, then opens every screen of the
 * drawer. Each screen is saved as a PNG in screens/ and its visible text is printed.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {
    /**
     * Relative to the working directory of the run; created by start before the first shot.
     */
    private final File mScreens = new File("screens");
    /**
     * Counts saved screens, so file names sort in visit order: 01-, 02-, and so on.
     */
    private int mShot;

    @Test
    public void start() throws Exception {
        final Backend backend = Backend.start(0, TestBackend.SAMPLE_DATA);
        // Set before any activity is built, so it is in place when the screens are created.
        System.setProperty(com.tordevio.app.Config.BACKEND_URL_PROPERTY, backend.baseUrl());
        mScreens.mkdirs();
        try {
            final android.app.Application app = RuntimeEnvironment.getApplication();
            // Runs before the first activity is built, so the provider already holds a row when
            // screens start.
            parkTheTruck();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity launcher = open(next);
            // The intent the launcher started during setup, or null if it started none.
            next = shadowOf(launcher).getNextStartedActivity();
            if (next != null) {
                // No identity yet: the launcher sent the driver to sign in.
                final Activity login = open(next);
                ((EditText) login.findViewById(R.id.username)).setText("driver1");
                ((EditText) login.findViewById(R.id.password)).setText("secret");
                login.findViewById(R.id.sign_in).performClick();
                // Sign-in does not finish at once; this waits until the login screen is finishing
                // before reading what it started.
                TestBackend.await(login::isFinishing);
                // The screen opened after sign-in becomes the launcher used for the drawer walk.
                launcher = open(shadowOf(login).getNextStartedActivity());
            }

            final DrawerLayout drawer = launcher.findViewById(R.id.drawer_layout);
            // Screens without a drawer skip the walk.
            if (drawer != null) {
                final ListView list = drawer.findViewById(R.id.left_drawer);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    shadowOf(list).performItemClick(i);
                    final Intent screen = shadowOf(launcher).getNextStartedActivity();
                    // Null when the entry started nothing. Entries that restart the launcher's own
                    // class are skipped, so the current screen is not opened twice.
                    if (screen != null && !screen.getComponent().getClassName().equals(launcher.getClass().getName())) {
                        open(screen);
                    }
                }
            }
        } finally {
            // Stops the backend even when a step throws.
            backend.stop();
        }
    }

    /** The tablet's shell reports the truck standing with its engine on, so no screen is locked. */
    private static void parkTheTruck() {
        final ContentValues row = new ContentValues();
        // Every column gets 0 first, so the row has a value for each one; two columns are then
        // overridden.
        for (String column : VehicleDeviceManager.Columns.ALL) {
            row.put(column, 0);
        }
        row.put(VehicleDeviceManager.Columns.COL_POSITION_BITMASK, 0x2000);
        row.put(VehicleDeviceManager.Columns.COL_IS_CONNECTED, 1);
        Robolectric.setupContentProvider(VehicleInfoProvider.class, "com.dorrora.twenty20.vehicle")
                .insert(VehicleDeviceManager.URI, row);
    }

    private Activity open(Intent intent) throws Exception {
        // setup drives create, start, resume and visible, so the decor view is laid out before it
        // is drawn.
        final Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        show(activity);
        return activity;
    }

    /** Lets the screen load, then saves it as a PNG and prints its visible text. */
    private void show(Activity activity) throws Exception {
        // Each of 25 rounds passes through TestBackend.await and then sleeps 40 ms, about one
        // second in all, so background work can post results before the shot.
        for (int i = 0; i < 25; i++) {
            TestBackend.await(() -> true);
            Thread.sleep(40);
        }
        final View root = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Names like 03-MainActivity.png: the shot number, padded to two digits, then the class.
        final File png = new File(mScreens, String.format("%02d-%s.png", ++mShot, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("=== " + activity.getClass().getSimpleName() + ": " + activity.getTitle()
                + " (" + png + ")\n" + text);
    }

    private static void collectText(View view, StringBuilder out) {
        // GONE or INVISIBLE views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof DrawerLayout) {
            // The closed drawer is not on screen: only the content counts.
            collectText(((DrawerLayout) view).getChildAt(0), out);
            return;
        }
        // Buttons and edit texts are included too, since they extend TextView.
        if (view instanceof TextView) {
            final CharSequence text = ((TextView) view).getText();
            final CharSequence hint = ((TextView) view).getHint();
            // Text wins over the hint; an empty field shows its hint in brackets instead.
            if (text != null && text.length() > 0) {
                out.append("  ").append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append("  [").append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
