package net.fennovik.youke.my;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Wait;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** A user's finger on the "My" lists: taps on rows by adapter position, category popups. */
final class Lists {
	private Lists() {}

	/** The view of the shown page (a fragment of this class) of a paged screen. */
	static View page(FragmentActivity screen, Class<? extends Fragment> type) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " page");
	}

	/** FIELD of each adapter item of a list (headers and footers not counted). */
	static <T> List<String> items(ListView list, Function<T, String> field) {
		List<String> out = new ArrayList<>();
		ListAdapter rows = list.getAdapter();
		for (int r = list.getHeaderViewsCount(); r < rows.getCount() - list.getFooterViewsCount(); r++) {
			@SuppressWarnings("unchecked")
			T item = (T) rows.getItem(r);
			out.add(field.apply(item));
		}
		return out;
	}

	static <T> List<String> items(PullToRefreshListView ptr, Function<T, String> field) {
		return items(ptr.getRefreshableView(), field);
	}

	/** Taps the row of adapter item POSITION through the list's own item click listener. */
	static void tap(ListView list, int position) {
		View row = Pull.row(list, position);
		int p = list.getHeaderViewsCount() + position;
		list.performItemClick(row, p, list.getAdapter().getItemId(p));
		Wait.until(() -> true);
	}

	static void tap(PullToRefreshListView ptr, int position) {
		tap(ptr.getRefreshableView(), position);
	}

	/** Taps the page's category button until its popup offers the categories (they may still be loading). */
	static void categories(View page) {
		assertTrue("categories offered", Wait.until(() -> {
			page.findViewById(R.id.btnCategory).performClick();
			Dialog popup = ShadowDialog.getLatestDialog();
			if (((ListView) popup.findViewById(R.id.lv_category)).getAdapter().getCount() > 0) {
				return true;
			}
			popup.dismiss();
			return false;
		}));
	}

	/** In the category popup now showing, picks the entry at POSITION and confirms. */
	static void choose(int position) {
		Dialog popup = ShadowDialog.getLatestDialog();
		tap((ListView) popup.findViewById(R.id.lv_category), position);
		popup.findViewById(R.id.btn_ok).performClick();
		Wait.until(() -> true);
	}

	/** In the confirm popup now showing, presses OK (true) or Cancel (false). */
	static void confirm(boolean ok) {
		ShadowDialog.getLatestDialog().findViewById(ok ? R.id.btn_ok : R.id.btn_cancel).performClick();
		Wait.until(() -> true);
	}
}
