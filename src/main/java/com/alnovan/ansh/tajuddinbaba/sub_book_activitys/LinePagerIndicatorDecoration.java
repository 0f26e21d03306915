/*
 * Decorates a horizontal RecyclerView pager. getItemOffsets reserves a strip under every item, and
 * onDrawOver paints a centred row of lines into it after the items are drawn. The highlight
 * follows the first visible position, so the list needs a LinearLayoutManager and an adapter.
 */
package com.alnovan.ansh.tajuddinbaba.sub_book_activitys;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws one short line per page under the pages, the current page's line in a highlight colour.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Screen density read once from the system resources when the class loads; every size below is
     * a dp value times this.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;
    private static final int ACTIVE_COLOR = 0xFF6A1B9A;
    private static final int INACTIVE_COLOR = 0x66000000;

    private final int indicatorHeight = (int) (DP * 16);
    private final float lineLength = DP * 16;
    private final float linePadding = DP * 4;
    private final Paint paint = new Paint();

    public LinePagerIndicatorDecoration() {
        paint.setStrokeWidth(DP * 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = parent.getAdapter().getItemCount();
        // Length of the lines plus the gaps between them. With 3 pages at density 2, this is 32*3
        // + 8*2 = 112 px, and halving what is left of the width centres the row.
        float totalLength = lineLength * itemCount + linePadding * Math.max(0, itemCount - 1);
        float x = (parent.getWidth() - totalLength) / 2f;
        float y = parent.getHeight() - indicatorHeight / 2f;
        // A page that is partly on screen counts as visible, so during a swipe the highlight moves
        // only once the earlier page has fully left.
        int current = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();

        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == current ? ACTIVE_COLOR : INACTIVE_COLOR);
            c.drawLine(x, y, x + lineLength, y, paint);
            x += lineLength + linePadding;
        }
    }

    /**
     * Leaves room under each page so the lines do not cover its text.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = indicatorHeight;
    }
}
