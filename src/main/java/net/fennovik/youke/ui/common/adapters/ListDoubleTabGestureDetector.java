/*
 * Listens for gestures and, on a double tap, scrolls the wrapped pull-to-refresh list's inner
 * ListView to its first row.
 */
package net.fennovik.youke.ui.common.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * <pre>
 * @Description 
 * 더블 탭 시 리스트 제일 상단으로 이동됨
 * </pre>
 */
public class ListDoubleTabGestureDetector extends GestureDetector.SimpleOnGestureListener{
    Context context;
    PullToRefreshListView listview;

    public ListDoubleTabGestureDetector(Context context, PullToRefreshListView listview) {
        this.context = context;
        this.listview = listview;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        listview.getRefreshableView().setSelection(0);
        // Returns false so the double tap is not reported as consumed.
        return false;
    }

}
