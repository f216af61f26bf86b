package net.fennovik.youke.more;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.ui.home.activities.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The way into the "more" screens (Main's more panel), and the rows of their pull-to-refresh lists. */
final class More {
	private More() {}

	/** Main, as the launcher flow leaves it. */
	static MainActivity main() {
		return Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Opens Main, slides in its more panel with the toolbar's More button and taps ITEM there. */
	static <A extends Activity> A open(int item, Class<A> screen) {
		return Screens.open(tap(main(), item, screen));
	}

	/** Slides in Main's more panel, taps ITEM and returns the intent that starts SCREEN. */
	static Intent tap(MainActivity main, int item, Class<? extends Activity> screen) {
		main.findViewById(R.id.btnMore).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.homeMoreView).getVisibility());
		main.findViewById(item).performClick();
		Intent next = Screens.next();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The row views the list's adapter draws for its items (no header or footer). */
	static List<View> rows(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		List<View> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(list.getAdapter().getView(i, null, list));
		}
		return out;
	}
}
