package com.tordevio.sdk.scanning;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The four corners of a page inside its image, as fractions (0..1) of the image's width and
 * height, in the order top left, top right, bottom right, bottom left (x and y each).
 */
public class CropBounds implements Serializable {
    private final float[] mPoints;

    public CropBounds(float[] points) {
        mPoints = points.clone();
    }

    /** Corners given in pixels of an image of the given size. */
    public static CropBounds fromIntArray(int[] xy, int width, int height) {
        final float[] points = new float[8];
        for (int i = 0; i < 8; i++) {
            points[i] = Math.max(0f, Math.min(1f, xy[i] / (float) (i % 2 == 0 ? width : height)));
        }
        return new CropBounds(points);
    }

    /** The whole image less a border of the given fraction on each side. */
    public static CropBounds inset(float border) {
        final float far = 1f - border;
        return new CropBounds(new float[] {border, border, far, border, far, far, border, far});
    }

    /** A copy of the corners. */
    public float[] getPoints() {
        return mPoints.clone();
    }

    /** The same bounds with one corner (0..3) moved. */
    public CropBounds withCorner(int corner, float x, float y) {
        final float[] points = getPoints();
        points[corner * 2] = Math.max(0f, Math.min(1f, x));
        points[corner * 2 + 1] = Math.max(0f, Math.min(1f, y));
        return new CropBounds(points);
    }

    @Override
    public String toString() {
        return "CropBounds" + Arrays.toString(mPoints);
    }
}
