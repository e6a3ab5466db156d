/*
 * Drives the scan screens under Robolectric with native graphics, so bitmaps are actually drawn,
 * compressed and examined. A camera shadow returns a JPEG that pageJpeg draws. Robolectric only
 * records started activities, so next reads each recorded intent, checks its target and builds
 * that activity. Chaining next calls links the capture, preview, crop, page list and properties
 * screens. Upload tests end in uploaded, which runs the recorded UploadService and returns the
 * document that reached the backend. Other tests cover a dark picture, a dragged corner across
 * recreation, the flash toggle and a rescan.
 */
package com.tordevio.app.scanning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordevio.app.Application;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.app.rescanning.RescanRequestDetailActivity;
import com.tordevio.backend.Backend;
import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.scanning.CropBounds;
import com.tordevio.sdk.scanning.CropImageView;
import com.tordevio.sdk.scanning.Scanbox;
import com.tordevio.sdk.scanning.UploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/** The scan flow as a driver goes through it, from the page list or the properties to the backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScanFlowTest.PictureCamera.class)
public class ScanFlowTest {
    /** Robolectric's camera, whose pictures are the JPEG that the test holds up to it. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instance itself. capture sets the field
         * before each shot, and the first test compares the uploaded byte count with its length.
         */
        static byte[] sPicture;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Ignores the shutter and raw callbacks and passes the JPEG straight to the jpeg
            // callback, with a null camera.
            jpeg.onPictureTaken(sPicture, null);
        }
    }

    /** The corners of the page in pageJpeg, as fractions of its 640 x 480 pixels. */
    static final float[] PAGE = {100 / 640f, 80 / 480f, 520 / 640f, 60 / 480f, 560 / 640f, 420 / 480f, 80 / 640f, 440 / 480f};

    private Application mApp;
    private Backend mBackend;
    /**
     * The number of documents the backend holds before the test. uploaded waits for exactly one
     * more and reads the new one at this index.
     */
    private int mSampleDocuments;

    @Before
    public void setUp() throws Exception {
        mApp = (Application) RuntimeEnvironment.getApplication();
        mBackend = TestBackend.start();
        TestBackend.signIn(mBackend, mApp);
        // Camera permission is granted before any capture screen is built.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        mSampleDocuments = mBackend.collection("documents").size();
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void capturedPageIsPreviewedCroppedTypedAndUploaded() throws Exception {
        // Starts the page list for the first sample load, with an empty map of extra values.
        final Intent start = new Intent(mApp, PageListActivity.class).putExtra(PageListActivity.ARG_PASSTHRU, true);
        ScanFlowHelper.fillPageListIntent(start, load(0), new HashMap<>());
        final PageListActivity pages = Robolectric.buildActivity(PageListActivity.class, start).setup().get();

        // Read from the inside out: the page list starts capture, and capture shoots a page on a
        // background of grey 60 and starts the preview. The preview's Next starts the crop screen,
        // and cropped waits for the corners before Done is pressed.
        final ImageCropActivity crop = next(preview(capture(next(pages, ImageCaptureActivity.class), pageJpeg(60))),
                ImageCropActivity.class);
        cropped(crop).findViewById(R.id.action_primary).performClick();

        final PageListActivity again = next(crop, PageListActivity.class);
        // getView is called with no parent, which builds the row directly so its text can be read
        // without laying out the list.
        assertEquals("Page 1", ((TextView) ((ListView) again.findViewById(android.R.id.list))
                .getAdapter().getView(0, null, null)).getText().toString());
        again.findViewById(R.id.button_send).performClick();
        final DocumentPropertiesActivity props = next(again, DocumentPropertiesActivity.class);
        assertEquals("ORD-88412", ((TextView) props.findViewById(R.id.load_number)).getText().toString());
        final ListView types = props.findViewById(android.R.id.list);
        // Clicks the second document type, which the upload later reports as Bill of Lading.
        types.performItemClick(types.getChildAt(1), 1, 1);
        props.findViewById(R.id.button_primary).performClick();
        assertTrue(props.isFinishing());
        // The properties screen's result is delivered to the page list by hand, using the
        // properties screen's own intent as the request.
        shadowOf(again).receiveResult(props.getIntent(), Activity.RESULT_OK, null);

        final JsonObject sent = uploaded();
        assertEquals("ORD-88412", sent.get("loadNumber").getAsString());
        assertEquals("[\"Bill of Lading\"]", sent.get("docTypes").toString());
        final JsonObject page = sent.getAsJsonArray("pages").get(0).getAsJsonObject();
        assertEquals(90, page.get("rotation").getAsInt());
        assertEquals(PictureCamera.sPicture.length, page.get("bytes").getAsInt());
    }

    @Test
    public void importedPageStartedFromPropertiesReachesTheBackendWithItsCorners() throws Exception {
        final LoadManager loads = new LoadManager(mApp);
        loads.synchronize();
        TestBackend.await(() -> !loads.getLoads().isEmpty());
        final Intent start = new Intent(mApp, DocumentPropertiesActivity.class);
        ScanFlowHelper.fillDocPropsIntent(start, load(1), new HashMap<>(), null, null, null, null, false);
        final DocumentPropertiesActivity props = Robolectric.buildActivity(DocumentPropertiesActivity.class, start).setup().get();
        assertEquals("ORD-88530", ((TextView) props.findViewById(R.id.load_number)).getText().toString());
        final ListView types = props.findViewById(android.R.id.list);
        // Position 4 is the type that the upload reports as Fuel Receipt.
        types.performItemClick(types.getChildAt(4), 4, 4);
        props.findViewById(R.id.button_primary).performClick();

        final ImageCaptureActivity capture = next(props, ImageCaptureActivity.class);
        final Uri picked = Uri.parse("content://media/picked/page.jpg");
        // The resolver serves the drawn page for this URI, so the import reads it from the URI
        // that the picker result hands back.
        shadowOf(mApp.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(pageJpeg(60)));
        capture.findViewById(R.id.button_import).performClick();
        // The intent started by the import button is answered with RESULT_OK and the picked URI,
        // the way a picker returns.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picked));
        final ImageCropActivity crop = next(preview(next(capture, ImagePreviewActivity.class)), ImageCropActivity.class);
        final float[] found = cropped(crop).getFragment().getCropBounds().getPoints();
        // Each of the eight values must lie within 0.02 of PAGE, which is about 13 pixels across
        // the width of 640 and 10 pixels across the height of 480.
        for (int i = 0; i < 8; i++) {
            assertEquals(PAGE[i], found[i], 0.02f);
        }
        // Done returns to the properties screen, which then starts the page list; that is why next
        // is nested below.
        crop.findViewById(R.id.action_primary).performClick();

        // Back at the properties, which open the page list; the type is known, so Send uploads.
        final PageListActivity pages = next(next(crop, DocumentPropertiesActivity.class), PageListActivity.class);
        pages.findViewById(R.id.button_send).performClick();

        final JsonObject sent = uploaded();
        assertEquals("ORD-88530", sent.get("loadNumber").getAsString());
        assertEquals("[\"Fuel Receipt\"]", sent.get("docTypes").toString());
        assertEquals("DOCUMENT", sent.getAsJsonObject("custom").get("SCAN-MODE").getAsString());
        assertEquals(0, sent.getAsJsonArray("pages").get(0).getAsJsonObject().get("rotation").getAsInt());
    }

    @Test
    public void darkPictureAsksForARetake() throws Exception {
        // Background 15 with no page drawn gives a nearly black picture, which makes the preview
        // show the bad-quality message.
        final ImagePreviewActivity preview = capture(Robolectric.buildActivity(ImageCaptureActivity.class).setup().get(),
                pageJpeg(15, false));
        TestBackend.await(() -> preview.findViewById(R.id.button_rotate).isEnabled());
        preview.findViewById(R.id.action_primary).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mApp.getString(R.string.message_image_quality_dialog_bad),
                shadowOf(dialog).getMessage().toString());
        // The looper is idled so the cancel is handled before the test checks that Next is enabled
        // again.
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(preview.findViewById(R.id.action_primary).isEnabled());

        preview.findViewById(R.id.action_primary).performClick();
        // On the second attempt, the positive button of the same warning finishes the preview.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void draggedCornerOutlastsATurnOfTheDevice() throws Exception {
        final ImagePreviewActivity preview = preview(capture(Robolectric.buildActivity(ImageCaptureActivity.class).setup().get(),
                pageJpeg(60)));
        final ActivityController<ImageCropActivity> crop = Robolectric.buildActivity(ImageCropActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup();
        final CropImageView image = cropped(crop.get()).getFragment().mPreviewImage;
        final Rect rect = image.getActualImageRect();
        final float[] found = crop.get().getFragment().getCropBounds().getPoints();
        // Converts the first corner from fractions of the image into view pixels inside the drawn
        // image rect. For example, with left 0 and width 320, the fraction 0.15625 lands at x =
        // 50.
        final float x = rect.left + found[0] * rect.width(), y = rect.top + found[1] * rect.height();
        // Down on the corner, a move of 40 by 30 pixels, then up: together these make one drag.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 40, y + 30, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 40, y + 30, 0));
        final float[] dragged = crop.get().getFragment().getCropBounds().getPoints();
        // A move of 40 view pixels changes the x fraction by 40 divided by the rect width.
        assertEquals(found[0] + 40f / rect.width(), dragged[0], 0.001f);

        // The device turns: the screen is rebuilt and its image loaded and examined again.
        crop.recreate();
        // After recreate the corners are found again, yet the dragged points must come back, not
        // the newly detected ones.
        assertArrayEquals(dragged, cropped(crop.get()).getFragment().getCropBounds().getPoints(), 0.001f);
    }

    @Test
    public void flashTogglesAndPhotographsHaveNoCropGuide() {
        final ImageCaptureActivity capture = Robolectric.buildActivity(ImageCaptureActivity.class,
                new Intent(mApp, ImageCaptureActivity.class).putExtra(ImageCaptureActivity.ARG_PHOTOGRAPH_MODE, true))
                .setup().get();
        // In photograph mode the scanbox hides its crop guide.
        assertFalse(((Scanbox) capture.findViewById(R.id.scanbox)).showsCropGuide());
        // The surface callbacks run first, because the flash checks below read mCamera's
        // parameters.
        surfaceCreated(capture);
        capture.findViewById(R.id.button_flash_toggle).performClick();
        assertEquals("off", capture.mCamera.getParameters().getFlashMode());
        capture.findViewById(R.id.button_flash_toggle).performClick();
        assertEquals("on", capture.mCamera.getParameters().getFlashMode());
    }

    @Test
    public void sentRescanGoesBackToTheRescanRequest() throws Exception {
        // The rescan extras name the load, the request and its single document type; this call to
        // fillPageListIntent takes no Load.
        final Intent start = new Intent(mApp, PageListActivity.class).putExtra(PageListActivity.ARG_PASSTHRU, true)
                .putExtra(PageListActivity.ARG_LOAD_NUMBER, "24017")
                .putExtra(PageListActivity.ARG_RESCAN_REQUEST_ID, "RR-501")
                .putExtra(PageListActivity.ARG_DOC_TYPES, new String[] {"Bill of Lading"});
        ScanFlowHelper.fillPageListIntent(start, new HashMap<>());
        final PageListActivity pages = Robolectric.buildActivity(PageListActivity.class, start).setup().get();
        final ImageCropActivity crop = next(preview(capture(next(pages, ImageCaptureActivity.class), pageJpeg(60))),
                ImageCropActivity.class);
        cropped(crop).findViewById(R.id.action_primary).performClick();
        // The crop screen passes the rescan request id on in the intent it starts.
        assertEquals("RR-501", shadowOf(crop).getNextStartedActivity().getStringExtra("ARG_RESCAN_REQUEST_ID"));

        // The rescan detail reopens the page list without extras.
        final PageListActivity again = Robolectric.buildActivity(PageListActivity.class).setup().get();
        again.findViewById(R.id.button_send).performClick();
        final Intent back = shadowOf(again).getNextStartedActivity();
        assertEquals(RescanRequestDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("RR-501", back.getStringExtra("ARG_COMPLETED_RESCAN_ID"));
        assertEquals("RR-501", uploaded().get("rescanRequestId").getAsString());
    }

    static byte[] pageJpeg(int background) {
        return pageJpeg(background, true);
    }

    /** A photo of a light page with lines of dark marks on a darker background, 640 x 480. */
    static byte[] pageJpeg(int background, boolean withPage) {
        // A 640 by 480 bitmap filled with the same grey level on all three channels.
        final Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(background, background, background));
        if (withPage) {
            final Paint paint = new Paint();
            paint.setColor(Color.rgb(235, 235, 228));
            // Page corners (100,80), (520,60), (560,420) and (80,440), clockwise from top left;
            // PAGE holds these as fractions, for example 100/640 = 0.15625.
            final Path page = new Path();
            page.moveTo(100, 80);
            page.lineTo(520, 60);
            page.lineTo(560, 420);
            page.lineTo(80, 440);
            page.close();
            canvas.drawPath(page, paint);
            paint.setColor(Color.DKGRAY);
            // Rows run from y 120 in steps of 22 up to 384, giving 13 rows. Columns run from x 140
            // in steps of 36 up to 464, giving 10 columns. That makes 130 dark bars of 24 by 7
            // pixels.
            for (int y = 120; y < 390; y += 22) {
                for (int x = 140; x < 470; x += 36) {
                    canvas.drawRect(x, y, x + 24, y + 7, paint);
                }
            }
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90; these bytes are what the camera shadow and the content resolver hand
        // out.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private Load load(int index) {
        // Uses Gson to parse the backend's load at this index into the SDK's Load.
        return new Gson().fromJson(mBackend.collection("loads").get(index), Load.class);
    }

    /**
     * Each call takes one recorded intent from the queue, fails if the intent targets another
     * class, and builds the target through setup.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void surfaceCreated(ImageCaptureActivity capture) {
        final SurfaceView surface = capture.findViewById(R.id.camera_surface_view);
        // Robolectric's fake holder only collects the callbacks, so surfaceCreated is called on
        // each of them by hand.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    /** Takes the picture with a tap on the camera's preview. */
    private static ImagePreviewActivity capture(ImageCaptureActivity capture, byte[] picture) {
        surfaceCreated(capture);
        // Set before the tap, because the shadow's takePicture reads this field.
        PictureCamera.sPicture = picture;
        capture.findViewById(R.id.camera_surface_view).performClick();
        // Reporting focus success lets the screen take the picture, and the screen then starts the
        // preview.
        shadowOf(capture.mCamera).invokeAutoFocusCallback(true, capture.mCamera);
        return next(capture, ImagePreviewActivity.class);
    }

    /** Waits for the preview and goes on with Next. */
    private static ImagePreviewActivity preview(ImagePreviewActivity preview) throws Exception {
        // The test uses the rotate button becoming enabled as the sign that the preview is ready.
        TestBackend.await(() -> preview.findViewById(R.id.button_rotate).isEnabled());
        preview.findViewById(R.id.action_primary).performClick();
        return preview;
    }

    /** Waits until the corners are found and the progress dialog is gone. */
    private static ImageCropActivity cropped(ImageCropActivity crop) throws Exception {
        // The && makes sure mProgressDialog is read only once mCropManager is non-null.
        TestBackend.await(() -> crop.getFragment().mCropManager != null && !crop.getFragment().mProgressDialog.isShowing());
        return crop;
    }

    /** Runs the upload service as started and returns the document that reached the backend. */
    private JsonObject uploaded() throws Exception {
        Intent service = null;
        // Drains every started service and keeps the last one. If no service was started, service
        // stays null and the next line fails.
        for (Intent started; (started = shadowOf(mApp).getNextStartedService()) != null; ) {
            service = started;
        }
        assertEquals(UploadService.class.getName(), service.getComponent().getClassName());
        // The service is built, created and given one start command with id 1 by hand, because
        // Robolectric does not run started services.
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        final JsonArray documents = mBackend.collection("documents");
        TestBackend.await(() -> {
            synchronized (mBackend.data()) {
                // The size is read under the data() lock. The new document is read at index
                // mSampleDocuments; for example, with 3 sample documents it sits at index 3.
                return documents.size() == mSampleDocuments + 1;
            }
        });
        synchronized (mBackend.data()) {
            final JsonObject sent = documents.get(mSampleDocuments).getAsJsonObject();
            assertNotNull(sent.get("id"));
            return sent;
        }
    }
}
