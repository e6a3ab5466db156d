package com.tordevio.sdk.scanning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.tordevio.app.TestBackend;
import com.tordevio.backend.Backend;
import com.tordevio.backend.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanningRulesTest {

    @Test
    public void completedPagesAreNumberedAndARetakeReplacesItsPage() {
        final Document document = new Document();
        final DocumentPage first = new DocumentPage();
        final DocumentPage second = new DocumentPage();
        final DocumentPage retake = new DocumentPage();
        // The preset number 7 is overwritten: completed pages are numbered by position, so this
        // page ends up as 2.
        second.setPageNumber(7);
        for (DocumentPage page : new DocumentPage[] {first, second}) {
            document.setIncompletePage(page);
            document.completePage();
        }
        // Rescanning page 1 makes the next completed page replace the first page instead of being
        // appended.
        document.setRescanPageNumber(1);
        assertTrue(document.isRescanning());
        document.setIncompletePage(retake);
        document.completePage();

        assertEquals(List.of(retake, second), document.getPages());
        assertEquals(1, retake.getPageNumber());
        assertEquals(2, second.getPageNumber());
        assertEquals(null, document.getIncompletePage());
        assertEquals(false, document.isRescanning());
    }

    @Test
    public void aCornerIsDraggedOnlyFromNearIt() {
        // The crop area is 400 by 600, and the expected points below are fractions of these sizes.
        final CropManager crop = new CropManager(new Rect(0, 0, 400, 600));
        final CropBounds start = crop.getCropBounds();
        touch(crop, MotionEvent.ACTION_DOWN, 200, 300);
        // A touch at the centre is far from every corner, so the move returns the same bounds
        // object, unchanged.
        assertSame(start, touch(crop, MotionEvent.ACTION_MOVE, 250, 350));
        touch(crop, MotionEvent.ACTION_UP, 250, 350);

        touch(crop, MotionEvent.ACTION_DOWN, 20, 20);
        touch(crop, MotionEvent.ACTION_MOVE, 40, 60);
        // Dragging from 20,20 (near the top-left corner) to 40,60 puts that corner at 40/400 = 0.1
        // and 60/600 = 0.1.
        final float[] points = touch(crop, MotionEvent.ACTION_UP, 40, 60).getPoints();
        assertArrayEquals(new float[] {0.1f, 0.1f, 0.98f, 0.02f}, new float[] {points[0], points[1], points[2], points[3]}, 1e-6f);
    }

    @Test
    public void aDocumentThatTheBackendRefusesStaysOnTheDevice() throws Exception {
        final Backend backend = TestBackend.start();
        try {
            final Application app = RuntimeEnvironment.getApplication();
            TestBackend.signIn(backend, app);
            backend.route("POST", "/api/documents", call -> Reply.error(503, "down for maintenance"));
            final DocumentManager documents = new DocumentManager(app);
            final Document document = new Document();
            // The document is marked submitted before it is handed to upload.
            document.setSubmitted(true);
            documents.upload(document);

            // upload only starts the service, so the test builds it from the started intent and
            // runs one start command.
            final ServiceController<UploadService> service = Robolectric.buildService(UploadService.class,
                    shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // Once the service has stopped itself the upload attempt is over, and the document
            // should still be in the local list.
            TestBackend.await(() -> shadowOf(service.get()).isStoppedBySelf());
            assertEquals(document.getUuid(), documents.getLocalDocuments().get(0).getUuid());
        } finally {
            backend.stop();
        }
    }

    private static CropBounds touch(CropManager crop, int action, float x, float y) {
        // obtain takes the down time, event time, action, x, y and meta state; both times are 0
        // here.
        return crop.onTouch(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
