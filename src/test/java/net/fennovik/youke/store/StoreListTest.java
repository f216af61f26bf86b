/*
 * Drives the area store list end to end against the test backend: the seed user signs in, taps
 * Main's Myeongdong button, and the test checks paging, the business and area filters, the like
 * toggle on a row and the grade sort by reading the items the list adapter holds. The static
 * helper choose picks a filter through its popup, and row maps a data position to its child view.
 * The store helper is also used by StoreLoggedOutTest. Checks that follow a tap wait with
 * Wait.until, because the rows change only after the backend answers.
 */
package net.fennovik.youke.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.store.activities.StoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The store list of an area, from Main's area button: filters, paging, and like/unlike on a row. */
@RunWith(RobolectricTestRunner.class)
public class StoreListTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void areaListFiltersPagesAndLikes() {
		// Sign in before Main opens, because row 1001 is expected to be liked by this user and its
		// like button must act rather than ask to log in.
		SignIn.qq(SignIn.SEED_QQ_ID);
		Nav nav = new Nav();
		MainActivity main = nav.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.btnMyeongdong).performClick();
		StoreActivity stores = nav.openNext(StoreActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) stores.findViewById(R.id.listView);
		ListView lv = list.getRefreshableView();
		// The first page holds 10 rows; pulling up appends the next page, 6 more rows, so the
		// count reaches 16.
		assertTrue("first page of Myeongdong", Wait.until(() -> Pull.rows(lv).getCount() == 10));
		// The area label must match entry 1 of the store_category array, the entry for Myeongdong.
		assertEquals(stores.getResources().getStringArray(R.array.store_category)[1], ((TextView) stores.findViewById(R.id.tvStoreCategory)).getText().toString());

		Pull.up(list);
		assertTrue("second page appended", Wait.until(() -> Pull.rows(lv).getCount() == 16));

		// Position 2 of the business popup; all four rows that come back must carry the youke
		// category "beverage".
		choose(stores, R.id.linearBusiness, 2); // beverage
		assertTrue(Wait.until(() -> Pull.rows(lv).getCount() == 4));
		for (int i = 0; i < 4; i++) {
			assertEquals("beverage", store(lv, i).getYoukeCategory());
		}
		choose(stores, R.id.llStoreMain, 3); // Gangnam
		// Ids are compared as strings, for example "1020".compareTo("1016") > 0, so a first row
		// with a higher id marks Gangnam's rows having replaced Myeongdong's.
		assertTrue(Wait.until(() -> Pull.rows(lv).getCount() == 2 && store(lv, 0).getEntpSeq().compareTo("1016") > 0));

		choose(stores, R.id.llStoreMain, 1); // back to Myeongdong: 1001 (rank 1, liked by the seed user) on top
		choose(stores, R.id.linearBusiness, 1); // restaurant
		assertTrue(Wait.until(() -> Pull.rows(lv).getCount() == 4 && "1001".equals(store(lv, 0).getEntpSeq())));
		assertTrue(store(lv, 0).getLikeYn());
		assertEquals("1", store(lv, 0).getLikeCount());

		// Each tap flips the like: the count goes from "1" to "0" and back to "1", and the
		// button's selected state follows it.
		row(lv, 0).findViewById(R.id.btnLike).performClick();
		assertTrue("unliked", Wait.until(() -> !store(lv, 0).getLikeYn()));
		assertEquals("0", store(lv, 0).getLikeCount());
		assertFalse(row(lv, 0).findViewById(R.id.btnLike).isSelected());
		row(lv, 0).findViewById(R.id.btnLike).performClick();
		assertTrue("liked again", Wait.until(() -> store(lv, 0).getLikeYn()));
		assertEquals("1", store(lv, 0).getLikeCount());
		assertTrue(row(lv, 0).findViewById(R.id.btnLike).isSelected());

		choose(stores, R.id.linearSort, 2); // grade: the best score first
		assertTrue(Wait.until(() -> Pull.rows(lv).getCount() == 4));
		for (int i = 1; i < 4; i++) {
			// Neighbours are compared pairwise, so scores such as 4.5, 4.5, 4.0, 3.0 pass; equal
			// scores are allowed.
			assertTrue(store(lv, i - 1).getScoreAvg() >= store(lv, i).getScoreAvg());
		}
	}

	/** Opens a filter popup and picks one of its rows, then OK. */
	static void choose(StoreActivity stores, int filter, int position) {
		stores.findViewById(filter).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		ListView options = (ListView) popup.findViewById(R.id.lv_category);
		// getView builds a fresh row for that position, and the click passes the position as both
		// position and id, as a tap on that row would.
		options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
		popup.findViewById(R.id.btn_ok).performClick();
		Wait.until(() -> true);
	}

	static GetStoreListRes.Store store(ListView lv, int i) {
		ListAdapter rows = Pull.rows(lv);
		return (GetStoreListRes.Store) rows.getItem(i);
	}

	/** The row view of data position i (the list has the pull header before it). */
	static android.view.View row(ListView lv, int i) {
		// Child indices count only laid-out views, header included: with one header and first
		// visible position 0, data position 0 is child 1.
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}
}
