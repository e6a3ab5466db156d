/*
 * Drives the document list against the sample data with the sample driver signed in. Tests change
 * the backend's documents collection or its processing_seconds value under the data lock before
 * the screen opens, or queue documents on the device through DocumentManager.upload, then wait for
 * the row count and read each row's status through the adapter. They cover which screen a row
 * opens, polling of documents still processing while the screen lives and its end when the screen
 * goes, UploadService turning a waiting row into a processing one, and showing device documents
 * when the fetch fails.
 */
package com.tordevio.app.documents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordevio.app.R;
import com.tordevio.app.TestBackend;
import com.tordevio.app.rescanning.RescanRequestDetailActivity;
import com.tordevio.app.scanning.ResendDocumentActivity;
import com.tordevio.backend.Backend;
import com.tordevio.sdk.scanning.CropBounds;
import com.tordevio.sdk.scanning.Document;
import com.tordevio.sdk.scanning.DocumentManager;
import com.tordevio.sdk.scanning.DocumentPage;
import com.tordevio.sdk.scanning.ImageSet;
import com.tordevio.sdk.scanning.RemoteCachedImageView;
import com.tordevio.sdk.scanning.UploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class DocumentListActivityTest {
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = TestBackend.start();
        TestBackend.signIn(mBackend, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    /**
     * The list lives in the activity's list fragment, not in the activity layout.
     */
    private static ListView list(DocumentListActivity activity) {
        return activity.getListFragment().getListView();
    }

    /**
     * Builds a fresh row with getView(position, null, list), so the status reflects the adapter's
     * current data even for rows that are not laid out.
     */
    private static String status(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.document_status))
                .getText().toString();
    }

    /** A JPEG as the scan flow uploads one. */
    private static byte[] jpeg() throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 60 by 80 RGB image is enough; only a decodable JPEG is needed.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Native graphics mode is needed so the page image really decodes and the Canvas draw below
     * gives actual pixel colors.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsSentDocumentsAndOpensThem() throws Exception {
        synchronized (mBackend.data()) {
            // Moves D-9002's sent time to one hour ago, which sets its place in the newest-first
            // order.
            mBackend.find("documents", "D-9002").addProperty("sentAt", Instant.now().minusSeconds(3600).toString());
            // Stores the JPEG as Base64 in the first page of D-9001, so its detail screen has an
            // image to load.
            mBackend.find("documents", "D-9001").getAsJsonArray("pages").get(0).getAsJsonObject()
                    .addProperty("image", Base64.getEncoder().encodeToString(jpeg()));
        }
        final DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class).setup().get();
        // The sample data holds 3 documents, so a count of 3 means the fetch has landed.
        TestBackend.await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 3);

        // Newest first by sent time: the bill of lading asked for again, stored last, was sent an hour ago.
        assertEquals("Rescan requested", status(list(activity), 2));
        // The rescan row opens the rescan request detail with the request's id, not the document's
        // detail.
        shadowOf(list(activity)).performItemClick(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RescanRequestDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RR-501", next.getStringExtra("ARG_RESCAN_REQUEST_ID"));

        // Row 0 is D-9001, as the resend intent's document uuid below confirms.
        shadowOf(list(activity)).performItemClick(0);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), next.getComponent().getClassName());
        final DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, next).setup().get();
        TestBackend.await(() -> "24031".contentEquals(((TextView) detail.findViewById(R.id.document_load)).getText()));
        // Its page image shows.
        final RemoteCachedImageView page = (RemoteCachedImageView) ((ViewGroup) detail.findViewById(R.id.document_pages)).getChildAt(0);
        TestBackend.await(() -> page.getDrawable() != null);
        // Given no page after it, the view shows its placeholder, not the page before.
        page.setPlaceholder(new ColorDrawable(Color.RED));
        // With a null URL, load must clear the page and show the red placeholder instead of the
        // earlier image.
        page.setUrl((String) null);
        page.load();
        // Draws the view into a bitmap of its size and checks the centre pixel for the placeholder
        // color.
        final Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        // The document can be sent again to a recipient.
        shadowOf(detail).clickMenuItem(R.id.menu_action_resend);
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ResendDocumentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D-9001", next.getStringExtra(ResendDocumentActivity.ARG_DOCUMENT_UUID));
    }

    /**
     * Adds D-new with no doc types and sets processing_seconds, then opens the list as the scan
     * flow does; the new document must be the 4th row, on top, showing Processing…. The controller
     * goes back through the one-element array so the caller can also end the screen.
     */
    private DocumentListActivity afterScanWithProcessing(int seconds,
            ActivityController<DocumentListActivity>[] controller) throws Exception {
        final JsonObject fresh = new JsonObject();
        fresh.addProperty("id", "D-new");
        fresh.addProperty("driver", "driver1");
        fresh.addProperty("loadNumber", "24031");
        fresh.add("docTypes", new JsonArray());
        synchronized (mBackend.data()) {
            mBackend.data().addProperty("processing_seconds", seconds);
            mBackend.collection("documents").add(fresh);
        }
        controller[0] = Robolectric.buildActivity(DocumentListActivity.class,
                new Intent().putExtra("ARG_FROM_SCAN_FLOW", true)).setup();
        final DocumentListActivity activity = controller[0].get();
        TestBackend.await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 4);
        assertEquals("Processing…", status(list(activity), 0));
        return activity;
    }

    @Test
    public void documentNotReadyIsPolledUntilReady() throws Exception {
        // Java cannot create a generic array without an unchecked cast, hence the suppression.
        @SuppressWarnings("unchecked")
        final ActivityController<DocumentListActivity>[] controller =
                new ActivityController[1];
        // With processing_seconds at 1, the backend is expected to report D-new ready after about
        // a second.
        final DocumentListActivity activity = afterScanWithProcessing(1, controller);
        // The real sleep lets wall-clock time pass for the backend, while idleFor advances the
        // main looper's clock so delayed polls run.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestBackend.await(() -> !"Processing…".equals(status(list(activity), 0)));
    }

    @Test
    public void pollingStopsWhenTheScreenGoes() throws Exception {
        @SuppressWarnings("unchecked")
        final ActivityController<DocumentListActivity>[] controller =
                new ActivityController[1];
        // With 1000 seconds, D-new stays in processing for the whole test, so polling would keep
        // going if not stopped.
        afterScanWithProcessing(1000, controller);
        // Waits for at least one poll of D-new, so the check below is about stopping, not about
        // never starting.
        TestBackend.await(() -> mBackend.received().stream().anyMatch(r -> r.path().endsWith("/documents/D-new")));
        // Runs the screen through pause, stop and destroy, as leaving it would.
        controller[0].pause().stop().destroy();
        final long before = mBackend.received().size();
        // Advances the looper well past any poll delay, and the short sleep lets any request
        // already sent arrive; the request count must not change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(300);
        assertEquals(before, mBackend.received().size());
    }

    @Test
    public void uploadedDocumentTurnsFromWaitingIntoPolledSent() throws Exception {
        final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.jpg");
        // The page's image set points at a real JPEG file in the app's files dir.
        Files.write(file.toPath(), jpeg());
        final DocumentPage page = new DocumentPage();
        page.setImageSet(new ImageSet(file.getPath(), file.getPath()));
        page.setCropBounds(CropBounds.inset(0));
        final Document document = new Document();
        document.setIncompletePage(page);
        document.completePage();
        document.setLoadNumber("24031");
        document.setSubmitted(true);
        // Queues the document on the device; until UploadService runs, the list shows it as a 4th
        // row, Waiting to send.
        new DocumentManager(RuntimeEnvironment.getApplication()).upload(document);
        final DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class,
                new Intent().putExtra("ARG_FROM_SCAN_FLOW", true)).setup().get();
        TestBackend.await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 4);
        assertEquals("Waiting to send", status(list(activity), 0));

        // Runs the upload service once by hand, as the system would.
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        TestBackend.await(() -> "Processing…".equals(status(list(activity), 0)));
        // After the upload the document stays a single row; the count still being 4 shows it was
        // not listed twice.
        assertEquals(4, list(activity).getAdapter().getCount());
        // Once sent, the list polls the backend for the document by its uuid.
        TestBackend.await(() -> mBackend.received().stream()
                .anyMatch(r -> r.path().endsWith("/documents/" + document.getUuid())));
    }

    @Test
    public void failedFetchStillShowsTheDocumentsOnTheDevice() throws Exception {
        // Stopping the backend first makes the list's fetch fail, so only the document queued on
        // the device can appear.
        mBackend.stop();
        final Document pending = new Document();
        pending.setSubmitted(true);
        new DocumentManager(RuntimeEnvironment.getApplication()).upload(pending);
        final DocumentListActivity activity = Robolectric.buildActivity(DocumentListActivity.class).setup().get();
        TestBackend.await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 1);
        assertEquals("Waiting to send", status(list(activity), 0));
    }
}
