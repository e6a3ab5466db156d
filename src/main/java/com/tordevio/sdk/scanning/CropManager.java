package com.tordevio.sdk.scanning;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * The crop of a page: finds the page's corners in an image and lets the driver drag them. Touches
 * come in the coordinates of the view, where the image is drawn in the given rectangle.
 */
public class CropManager {
    /** Border of the bounds used when no page is found. */
    public static final float DEFAULT_BORDER = 0.02f;
    /** How far from a corner, in pixels of the view, a touch still picks it up. */
    public static final int TOUCH_RADIUS = 60;

    private final Rect mImageRect;
    private CropBounds mCropBounds = CropBounds.inset(DEFAULT_BORDER);
    private int mDragged = -1;

    public CropManager(Rect imageRect) {
        mImageRect = imageRect;
    }

    public CropBounds getCropBounds() {
        return mCropBounds;
    }

    public void setCropBounds(CropBounds cropBounds) {
        mCropBounds = cropBounds;
    }

    /**
     * Looks for a light page on a darker background: the pixels above Otsu's threshold of the
     * luminance are the page, and its corners are the page pixels furthest towards each corner of
     * the image (least and most x+y, most and least x-y). Writes them to corners as x,y pairs in
     * the order of CropBounds and returns true; false when the image has no such page.
     */
    public boolean findCropCorners(int width, int height, Bitmap bitmap, int[] corners) {
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        final int[] histogram = new int[256];
        for (int i = 0; i < pixels.length; i++) {
            final int p = pixels[i];
            pixels[i] = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            histogram[pixels[i]]++;
        }

        // Otsu: the threshold that best separates the two classes of luminance.
        long sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += (long) i * histogram[i];
        }
        long sumBelow = 0;
        int countBelow = 0;
        double best = -1;
        int threshold = 0;
        double gap = 0;
        for (int t = 0; t < 255; t++) {
            countBelow += histogram[t];
            sumBelow += (long) t * histogram[t];
            final int countAbove = pixels.length - countBelow;
            if (countBelow == 0 || countAbove == 0) {
                continue;
            }
            final double meanBelow = sumBelow / (double) countBelow;
            final double meanAbove = (sum - sumBelow) / (double) countAbove;
            final double between = (double) countBelow * countAbove * (meanAbove - meanBelow) * (meanAbove - meanBelow);
            if (between > best) {
                best = between;
                threshold = t;
                gap = meanAbove - meanBelow;
            }
        }
        if (gap < 40) {
            return false;
        }

        int page = 0;
        int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE;
        int minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (pixels[y * width + x] <= threshold) {
                    continue;
                }
                page++;
                if (x + y < minSum) { minSum = x + y; corners[0] = x; corners[1] = y; }
                if (x - y > maxDiff) { maxDiff = x - y; corners[2] = x; corners[3] = y; }
                if (x + y > maxSum) { maxSum = x + y; corners[4] = x; corners[5] = y; }
                if (x - y < minDiff) { minDiff = x - y; corners[6] = x; corners[7] = y; }
            }
        }
        // A page fills a fair part of the picture but not all of it.
        return page > pixels.length / 10 && page < pixels.length * 95 / 100;
    }

    /** Drags the corner nearest to where the touch went down; returns the bounds after it. */
    public CropBounds onTouch(MotionEvent event) {
        final float x = (event.getX() - mImageRect.left) / Math.max(1, mImageRect.width());
        final float y = (event.getY() - mImageRect.top) / Math.max(1, mImageRect.height());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragged = -1;
                double nearest = TOUCH_RADIUS;
                final float[] points = mCropBounds.getPoints();
                for (int i = 0; i < 4; i++) {
                    final double distance = Math.hypot((points[i * 2] - x) * mImageRect.width(),
                            (points[i * 2 + 1] - y) * mImageRect.height());
                    if (distance < nearest) {
                        nearest = distance;
                        mDragged = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragged >= 0) {
                    mCropBounds = mCropBounds.withCorner(mDragged, x, y);
                }
                break;
            default:
                mDragged = -1;
        }
        return mCropBounds;
    }
}
