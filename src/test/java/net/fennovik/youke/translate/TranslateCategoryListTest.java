/*
 * Opens the translate tab from Main and reads the category names with shown(), through the list's
 * wrapped adapter. The first page holds ten names, and a pull-up adds the last two, after which
 * pulling up is no longer offered. The twelve categories are then read from TranslateMgr's local
 * store. Their active and passive images must download and draw, while the phrases themselves stay
 * not downloaded. TranslateDownloadAllTest reuses shown() to wait for the same pages.
 */
package net.fennovik.youke.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.db.dvo.TranslateCategoryDVO;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.translate.activities.TranslateCategoryActivity;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The translate tab lists the backend's phrase categories, two a row, ten a page, and keeps them in the local DB. */
@RunWith(RobolectricTestRunner.class)
public class TranslateCategoryListTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void categoriesPageInOnPullUpAndAreKeptWithTheirImages() {
		MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.btnTranslate).performClick();
		TranslateCategoryActivity screen = Screens.openNext(TranslateCategoryActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listView);

		assertTrue("first page", Wait.until(() -> shown(list).size() == 10));
		assertEquals(Arrays.asList("问候", "购物", "餐厅"), shown(list).subList(0, 3));
		// While more pages may follow, both pulls are offered.
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

		Pull.up(list);
		assertTrue("second page", Wait.until(() -> shown(list).size() == 12));
		assertEquals(Arrays.asList("天气", "美容"), shown(list).subList(10, 12));
		// Waits for the refresh to end before the mode is read.
		assertTrue("the spinner stops", Wait.until(() -> !list.isRefreshing()));
		assertEquals("no page after the last", PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

		List<TranslateCategoryDVO> kept = TranslateMgr.getInstance(screen).getTranslateAllCatrgoryDVO();
		assertEquals(12, kept.size());
		// Both image files of every kept category must exist with content; they arrive
		// asynchronously, hence the polling.
		assertTrue("images downloaded", Wait.until(() -> kept.stream().allMatch(c ->
				new File(c.getActiveImagePath()).length() > 0 && new File(c.getPassiveImagePath()).length() > 0)));
		// findViewById returns the first image view in the list's tree, which belongs to the first
		// category shown.
		ImageView firstImage = (ImageView) list.getRefreshableView().findViewById(R.id.ivImage);
		assertTrue("a category shows its image", Wait.until(() -> firstImage.getDrawable() != null));
		// Listing the categories and fetching their images does not mark a category as downloaded.
		assertFalse("not downloaded yet", "Y".equals(kept.get(0).getDownloaded()));
	}

	/** The category names the list's rows show, in order, drawn through the list's own adapter. */
	static List<String> shown(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convert view makes the adapter build a fresh row for each position.
			View row = rows.getView(i, null, list);
			// Each row has two cells; a cell that is not VISIBLE is skipped, so a row with one
			// category adds one name.
			for (int item : new int[] {R.id.item1, R.id.item2}) {
				View cell = row.findViewById(item);
				if (cell.getVisibility() == View.VISIBLE) {
					names.add(((TextView) cell.findViewById(R.id.tvText)).getText().toString());
				}
			}
		}
		return names;
	}
}
