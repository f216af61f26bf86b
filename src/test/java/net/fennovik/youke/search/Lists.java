package net.fennovik.youke.search;

import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import net.fennovik.youke.Pull;
import net.fennovik.youke.Wait;

import java.util.ArrayList;
import java.util.List;

/** Reads and drives list screens as a user would: the rows' texts, a tap on a row or footer. */
public final class Lists {
	private Lists() {}

	/** The text of the view with this id in each of the list's own rows, as the adapter draws them. */
	public static List<String> texts(ListView list, int id) {
		Adapter rows = Pull.rows(list);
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
}
