/*
 * Maps the fractional corners of a CropBounds onto the rectangle where the fitted image lands,
 * then draws the closed quadrangle with a circle at each corner and the optional helper text at
 * the corners' mean point. Each setter stores its state and calls invalidate so that onDraw
 * repaints. getActualImageRect is the mapping from fractions to view pixels.
 */
package com.tordevio.sdk.scanning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a page image fitted into the view with its crop quadrangle drawn on top, and a helper text
 * inside the quadrangle.
 */
public class CropImageView extends ImageView {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CropBounds mCropBounds;
    private boolean mShowHelperText;
    private String mHelperText;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // Stroke and text sizes are in dp scaled by density, so on a density 2 screen the line is
        // 6 px wide and the text 32 px.
        final float density = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.rgb(0x29, 0xB6, 0xF6));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(3 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
    }

    /** Where the image is drawn in the view (the whole image when the view has no size yet). */
    public Rect getActualImageRect() {
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return new Rect(0, 0, getWidth(), getHeight());
        }
        final int dw = drawable.getIntrinsicWidth();
        final int dh = drawable.getIntrinsicHeight();
        final int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        final int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the view has no inner size, so the image's own size at origin 0,0 is
        // returned.
        if (vw <= 0 || vh <= 0) {
            return new Rect(0, 0, dw, dh);
        }
        // FIT_CENTER scale: a 1000x2000 image in a 500x500 area gives min(0.5, 0.25) = 0.25, so it
        // is drawn 250x500, offset 125 from the left padding and 0 from the top padding.
        final float scale = Math.min(vw / (float) dw, vh / (float) dh);
        final int left = getPaddingLeft() + Math.round((vw - dw * scale) / 2);
        final int top = getPaddingTop() + Math.round((vh - dh * scale) / 2);
        return new Rect(left, top, left + Math.round(dw * scale), top + Math.round(dh * scale));
    }

    public void setCropBounds(CropBounds cropBounds) {
        mCropBounds = cropBounds;
        invalidate();
    }

    public void setHelperText(boolean show, String text) {
        mShowHelperText = show;
        mHelperText = text;
        invalidate();
    }

    /** Zoomed, the view shows the image at twice its size around its centre. */
    public void setZoomed(boolean zoomed) {
        // Scaling the view itself about its pivot, the centre by default, enlarges the image and
        // the quadrangle alike.
        setScaleX(zoomed ? 2f : 1f);
        setScaleY(zoomed ? 2f : 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without bounds or an image there is nothing to place corners on, so only the plain
        // ImageView drawing remains.
        if (mCropBounds == null || getDrawable() == null) {
            return;
        }
        final Rect rect = getActualImageRect();
        final float[] points = mCropBounds.getPoints();
        final Path path = new Path();
        float cx = 0, cy = 0;
        for (int i = 0; i < 4; i++) {
            final float x = rect.left + points[i * 2] * rect.width();
            final float y = rect.top + points[i * 2 + 1] * rect.height();
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // The corner handle radius is four stroke widths, 12 dp.
            canvas.drawCircle(x, y, mLinePaint.getStrokeWidth() * 4, mLinePaint);
            // Adding a quarter of each corner gives the mean of the four points, where the text is
            // centred horizontally with its baseline.
            cx += x / 4;
            cy += y / 4;
        }
        path.close();
        canvas.drawPath(path, mLinePaint);
        if (mShowHelperText && mHelperText != null) {
            canvas.drawText(mHelperText, cx, cy, mTextPaint);
        }
    }
}
