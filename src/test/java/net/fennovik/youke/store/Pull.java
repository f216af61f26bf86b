package net.fennovik.youke.store;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Wait;

/** A finger on a pull-to-refresh list: drags past its end (pull-up) or its top (pull-down), and reads its rows. */
final class Pull {
	private Pull() {}

	static void up(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		lv.setSelection(lv.getCount() - lv.getFooterViewsCount() - 1);
		Wait.until(() -> true);
		drag(list, 0.8f, 0.1f);
	}

	static void down(PullToRefreshListView list) {
		list.getRefreshableView().setSelection(0);
		Wait.until(() -> true);
		drag(list, 0.1f, 0.9f);
	}

	private static void drag(PullToRefreshListView list, float from, float to) {
		float x = list.getWidth() / 2f, h = list.getHeight();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from * h, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, (from + (to - from) * i / 10) * h, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to * h, 0));
		Wait.until(() -> true);
	}

	/** The row view of data position i, scrolled into sight (the list has the pull header before it). */
	static android.view.View row(ListView lv, int i) {
		int position = i + lv.getHeaderViewsCount();
		if (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()) {
			lv.setSelection(position);
			Wait.until(() -> true);
		}
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** The adapter the app gave the list (without the list's header and footer). */
	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}
}
