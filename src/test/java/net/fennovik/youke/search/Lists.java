package net.fennovik.youke.search;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Wait;

import java.util.ArrayList;
import java.util.List;

/** Reads and drives list screens as a user would: the rows' texts, a tap on a row or footer, a pull-up at the end. */
public final class Lists {
	private Lists() {}

	/** The adapter's own rows (header and footer views left out). */
	public static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The text of the view with this id in each of the list's own rows, as the adapter draws them. */
	public static List<String> texts(ListView list, int id) {
		Adapter rows = rows(list);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			out.add(((TextView) rows.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** A tap on the list's row at this position (headers included), through the list's own click listener. */
	public static void tap(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		Wait.until(() -> true);
	}

	/** Scrolls to the end and drags upward past the refresh threshold, then lets go. */
	public static void pullUp(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		list.setSelection(list.getCount() - 2); // the last row (the footer frame can't be selected)
		Wait.until(() -> true, 300);
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() * 0.8f;
		long t = SystemClock.uptimeMillis();
		touch(ptr, t, MotionEvent.ACTION_DOWN, x, y);
		for (int step = 1; step <= 20; step++) {
			touch(ptr, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 40);
		}
		touch(ptr, t + 220, MotionEvent.ACTION_UP, x, y - 800);
		Wait.until(() -> true);
	}

	private static void touch(View v, long time, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
