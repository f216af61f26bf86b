package net.fennovik.youke.coupon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** Finds a list's shown row by the text one of its views shows. */
final class Rows {
	private Rows() {}

	/** The shown child row of the list whose view TEXTID reads TEXT, or null. */
	static View row(ViewGroup list, int textId, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View tv = list.getChildAt(i).findViewById(textId);
			if (tv instanceof TextView && text.equals(((TextView) tv).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The shown row of a list's adapter item POSITION (headers not counted), or null when it is off screen. */
	static View at(ListView list, int position) {
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
