package net.fennovik.youke.featured;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.fennovik.youke.R;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;

import java.util.ArrayList;
import java.util.List;

/** What the featured screens show, and a user going from one of them to the next and back. */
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

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
