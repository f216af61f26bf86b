package net.fennovik.youke.featured;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** What the featured screens show, and a user's finger on their pull-to-refresh lists. */
final class Shown {
	private Shown() {}

	/** Wait.until with room for a busy machine: the app's first loads also fetch images. */
	static boolean until(java.util.function.BooleanSupplier done) {
		return Wait.until(done, 30000);
	}

	private static final int[] SLOTS = {R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5};

	/** The titles of the featured list's shown slots, row by row, as the list's adapter draws them. */
	static List<String> featuredTitles(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter rows = list.getAdapter();
		for (int r = list.getHeaderViewsCount(); r < rows.getCount() - list.getFooterViewsCount(); r++) {
			View row = rows.getView(r, null, list);
			for (int slot : SLOTS) {
				View item = row.findViewById(slot);
				if (item.getVisibility() == View.VISIBLE) {
					out.add(text(item.findViewById(R.id.template1), R.id.title));
				}
			}
		}
		return out;
	}

	/** The text of view ID in each row of a plain list (headers and footers not counted). */
	static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<>();
		ListAdapter rows = list.getAdapter();
		for (int r = list.getHeaderViewsCount(); r < rows.getCount() - list.getFooterViewsCount(); r++) {
			out.add(text(rows.getView(r, null, list), id));
		}
		return out;
	}

	/** The shown slot of the featured list whose title reads TITLE, or null. */
	static View featuredSlot(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			for (int slot : SLOTS) {
				View item = list.getChildAt(i).findViewById(slot);
				if (item != null && item.getVisibility() == View.VISIBLE && title.equals(text(item.findViewById(R.id.template1), R.id.title))) {
					return item;
				}
			}
		}
		return null;
	}

	/** Scrolls a list down as a finger would until SHOWN holds or the list ends. */
	static boolean scrollUntil(ListView list, java.util.function.BooleanSupplier shown) {
		for (int i = 0; i < 100 && !shown.getAsBoolean() && list.canScrollList(1); i++) {
			list.scrollListBy(list.getHeight() / 2);
			Wait.until(() -> true);
		}
		return shown.getAsBoolean();
	}

	/** The shown row of a list's adapter item POSITION (headers not counted), or null when it is off screen. */
	static View row(ListView list, int position) {
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	/** The comment ids a comment list holds, in order. */
	static List<String> commentIds(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter rows = list.getAdapter();
		for (int r = list.getHeaderViewsCount(); r < rows.getCount() - list.getFooterViewsCount(); r++) {
			out.add(((GetFeaturedCommentListRes.FeaturedComment) rows.getItem(r)).getFeaturedCommentIdx());
		}
		return out;
	}

	/** Opens the activity an intent names through its whole start, keeping its lifecycle in hand. */
	static <A extends Activity> ActivityController<A> start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
			ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
			Wait.until(() -> true);
			return c;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The user goes from FROM to the screen it started last, which must be EXPECTED: FROM is stopped behind it. */
	static <A extends Activity> ActivityController<A> next(ActivityController<?> from, Class<A> expected) {
		Intent intent = Screens.next();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		from.pause();
		ActivityController<A> c = start(intent);
		from.stop();
		return c;
	}

	/** The finished screen TOP goes away and the user is back on UNDER. */
	static void back(ActivityController<?> top, ActivityController<?> under) {
		top.pause();
		under.restart().start().resume();
		top.stop().destroy();
		Wait.until(() -> true);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Scrolls the list to its end as a finger would and drags it up past the end, then lets go. */
	static void pullUp(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		scrollUntil(list, () -> false);
		int x = ptr.getWidth() / 2, from = ptr.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from - i * from / 10f, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 0, 0));
	}
}
