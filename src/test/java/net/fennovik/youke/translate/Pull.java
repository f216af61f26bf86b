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
		list.setSelection(list.getCount() - 2); // the last row; after it only the list's own loading footer
		Wait.until(() -> list.getLastVisiblePosition() >= list.getCount() - 2, 2000);
		int x = ptr.getWidth() / 2, from = ptr.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from - i * from / 10f, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 0, 0));
	}
}
