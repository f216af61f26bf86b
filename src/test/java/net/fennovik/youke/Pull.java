package net.fennovik.youke;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** A finger on a pull-to-refresh list: drags past its end (pull-up) or its top (pull-down); and its rows. */
public final class Pull {
	private Pull() {}

	/** Scrolls the list to its end as a finger would and drags it up past the end, then lets go. */
	public static void up(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		for (int i = 0; i < 100 && list.canScrollList(1); i++) {
			list.scrollListBy(list.getHeight() / 2);
			Wait.until(() -> true);
		}
		drag(ptr, ptr.getHeight() - 5, 0);
	}

	/** Scrolls the list to its top and drags it down, then lets go: the list reloads. */
	public static void down(PullToRefreshListView ptr) {
		ptr.getRefreshableView().setSelection(0);
		Wait.until(() -> true);
		drag(ptr, 5, ptr.getHeight());
	}

	private static void drag(PullToRefreshListView ptr, float from, float to) {
		float x = ptr.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
		Wait.until(() -> true);
	}

	/** The adapter the app gave the list (without the list's header and footer). */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The row view of adapter item POSITION, scrolled into sight (headers come before it). */
	public static View row(ListView list, int position) {
		Wait.until(() -> !list.isLayoutRequested());
		int p = list.getHeaderViewsCount() + position;
		if (p < list.getFirstVisiblePosition() || p > list.getLastVisiblePosition()) {
			list.setSelection(p);
			Wait.until(() -> p >= list.getFirstVisiblePosition() && p <= list.getLastVisiblePosition());
		}
		return list.getChildAt(p - list.getFirstVisiblePosition());
	}
}
