package net.fennovik.youke.ui.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that draws its page dots (a CustomPageControl) over its own bottom edge. Before
 * each draw the control gets the adapter's page count and the current page, so it follows
 * setAdapter, notifyDataSetChanged and paging without listeners.
 */
public class CommonViewPager extends ViewPager {

    private CustomPageControl pageControl;
    private int bottomMargin;

    public CommonViewPager(Context context) {
        super(context);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param dotGap       px between the centres of two dots
     * @param bottomMargin px between the dots and the pager's bottom edge
     */
    public void setPageControl(CustomPageControl ctrl, int dotGap, int bottomMargin) {
        this.pageControl = ctrl;
        this.bottomMargin = bottomMargin;
        ctrl.setDotGap(dotGap);
        invalidate();
    }

    public CustomPageControl getPageControl() {
        return pageControl;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pageControl == null || getAdapter() == null)
            return;
        pageControl.setPageSize(getAdapter().getCount());
        pageControl.setPageIndex(getCurrentItem());
        int h = pageControl.getDotsHeight();
        pageControl.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        pageControl.layout(0, 0, getWidth(), h);
        int save = canvas.save();
        // The pager scrolls its content; the dots stay put over the visible page.
        canvas.translate(getScrollX(), getHeight() - h - bottomMargin);
        pageControl.draw(canvas);
        canvas.restoreToCount(save);
    }
}
