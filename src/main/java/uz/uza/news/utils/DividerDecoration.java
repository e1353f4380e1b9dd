/*
 * Reserves a strip of mHeight pixels under each row of a RecyclerView and paints it in mPaint's
 * color. getItemOffsets makes the room for the strip, and onDraw fills it for each visible child.
 */
package uz.uza.news.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin line under each row of a list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;

    public DividerDecoration(Context context) {
        mPaint.setColor(0x1F000000);
        // The height is never less than 1px, so a divider still shows even if 1dp converts to 0
        // pixels.
        mHeight = Math.max(1, ViewUtils.dp2pxInteger(1f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset at the bottom opens a gap under each row, so the line is drawn into that gap
        // and not over the next row.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            // The rectangle runs from the child's bottom edge down by mHeight and across the
            // child's full width.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
        }
    }
}
