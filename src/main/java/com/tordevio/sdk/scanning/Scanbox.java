/*
 * Draws one outlined rectangle in the page's 11:8.5 portrait proportion, centred and at most 85%
 * of the view's width and height. Nothing is drawn while the crop guide is off.
 */
package com.tordevio.sdk.scanning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An overlay on the camera preview: a letter-sized frame that shows the driver where to hold the
 * page. Touches go through to the preview below.
 */
public class Scanbox extends View {
    private static final float PAGE_RATIO = 11f / 8.5f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowsCropGuide = true;

    public Scanbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(200, 255, 255, 255));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setShowsCropGuide(boolean showsCropGuide) {
        mShowsCropGuide = showsCropGuide;
        // Redraws so the change shows at once.
        invalidate();
    }

    public boolean showsCropGuide() {
        return mShowsCropGuide;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mShowsCropGuide) {
            return;
        }
        // Fits the width first, then shrinks to the height if the frame is too tall. In a
        // 1000x1000 view, width 850 gives height 1100, which is over 850, so height becomes 850
        // and width about 657.
        float width = getWidth() * 0.85f;
        float height = width * PAGE_RATIO;
        if (height > getHeight() * 0.85f) {
            height = getHeight() * 0.85f;
            width = height / PAGE_RATIO;
        }
        final float left = (getWidth() - width) / 2;
        final float top = (getHeight() - height) / 2;
        canvas.drawRect(left, top, left + width, top + height, mPaint);
    }
}
