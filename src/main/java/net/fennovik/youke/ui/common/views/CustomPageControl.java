/*
 * Draws a row of page dots centred in the view, filling the dot at pageIndex with the on paint and
 * the rest with the off paint. A pager sets the count and index through the CustomPageData
 * setters, which redraw only when the value changes.
 */
package net.fennovik.youke.ui.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.fennovik.youke.R;

/**
 * Page dots: one dot per page, the current one in the "on" colour. Page size and index come
 * through CustomPageData (CommonViewPager feeds them).
 */
public class CustomPageControl extends View implements CustomPageData {

    private int pageIndex;
    private int pageSize;
    private int dotGap;
    private final float radius;
    private final Paint paintOn = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOff = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomPageControl(Context context) {
        super(context);
        // Radius is 3 dp in pixels: at density 2 it is 6 px, which gives a default centre gap of
        // 18 px and a getDotsHeight of 12.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        dotGap = (int) (3 * radius);
        paintOn.setColor(context.getResources().getColor(R.color.common_page_dot_on));
        paintOff.setColor(context.getResources().getColor(R.color.common_page_dot_off));
    }

    /** Space in px between the centres of two dots. */
    public void setDotGap(int dotGap) {
        this.dotGap = dotGap;
        invalidate();
    }

    /** Height the dots need. */
    public int getDotsHeight() {
        return (int) Math.ceil(2 * radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row: with width 100, 3 pages and gap 18, x = (100 - 36) / 2 = 32, so the
        // dots sit at 32, 50 and 68. With pageSize 0 the loop draws nothing, and an index outside
        // 0..pageSize-1 leaves every dot off.
        float x = (getWidth() - (pageSize - 1) * dotGap) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageSize; i++) {
            canvas.drawCircle(x + i * dotGap, y, radius, i == pageIndex ? paintOn : paintOff);
        }
    }

    @Override
    public void setPageIndex(int index) {
        // Skipping an equal value avoids a redraw each time the pager reports the same page again.
        if (pageIndex != index) {
            pageIndex = index;
            invalidate();
        }
    }

    @Override
    public void setPageSize(int size) {
        if (pageSize != size) {
            pageSize = size;
            invalidate();
        }
    }

    @Override
    public int getCurrentPageIndex() {
        return pageIndex;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }
}
