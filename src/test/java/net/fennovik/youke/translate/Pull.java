package net.fennovik.youke.translate;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Wait;

/** A user's finger on a pull-to-refresh list: scrolls to its end and drags it up past the footer, then lets go. */
public final class Pull {
	private Pull() {}

	public static void up(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		Wait.until(() -> list.getLastVisiblePosition() >= list.getCount() - 2, 2000);
		System.out.println("DBG ptr " + ptr.getWidth() + "x" + ptr.getHeight() + " list " + list.getHeight() + " count " + list.getCount() + " first " + list.getFirstVisiblePosition() + " last " + list.getLastVisiblePosition() + " children " + list.getChildCount() + " mode " + ptr.getMode() + " attached " + ptr.isAttachedToWindow() + " req " + list.isLayoutRequested() + " rootreq " + ptr.getRootView().isLayoutRequested() + " root " + ptr.getRootView() + " touchmode " + list.isInTouchMode());
		int x = ptr.getWidth() / 2, from = ptr.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from - i * from / 10f, 0));
		}
		System.out.println("DBG before up refreshing=" + ptr.isRefreshing() + " scrollY=" + ptr.getScrollY());
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 0, 0));
	}
}
