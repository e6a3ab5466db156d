/*
 * Draws a divider next to every row of a RecyclerView that is currently laid out. getItemOffsets
 * reserves a strip of mSize pixels below or to the right of each row. onDraw then paints the
 * ColorDrawable into that same strip. The two methods must keep using the same size and the same
 * side, or the line will overlap the rows or leave a gap.
 */
package com.tordevio.app.news;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin line between the rows of a list: below each row (vertical, 1) or right of it
 * (horizontal, 0).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
  /**
   * Any orientation other than 1 is treated as horizontal.
   */
  private static final int VERTICAL = 1;

  private final ColorDrawable mDivider = new ColorDrawable(0x1F000000);
  private final int mSize;
  private final int mOrientation;

  public DividerItemDecoration(Context context, int orientation) {
    // One density-independent pixel, rounded and never less than 1: a density of 2.75 gives 3, and
    // 0.4 rounds to 0, which is raised to 1.
    mSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    mOrientation = orientation;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (mOrientation == VERTICAL) {
      // Vertical lists reserve space below each row; horizontal lists reserve it to the right.
      outRect.set(0, 0, 0, mSize);
    } else {
      outRect.set(0, 0, mSize, 0);
    }
  }

  @Override
  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    // Only the children now laid out are drawn. The single drawable is reused, with its bounds set
    // again for each child.
    for (int i = 0; i < parent.getChildCount(); i++) {
      final View child = parent.getChildAt(i);
      if (mOrientation == VERTICAL) {
        // The strip runs from the row's bottom edge to mSize pixels below it, which is exactly the
        // offset that was reserved.
        mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize);
      } else {
        mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom());
      }
      mDivider.draw(canvas);
    }
  }
}
