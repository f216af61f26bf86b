/*
 * Store search is driven here the way a user reaches it: openSearchFromMain opens Main, taps its
 * search box and takes the search screen Main started, and search() types a keyword and taps the
 * search button on whichever screen it is given. Each test chains these calls and then asks
 * Screens for the screen the app started next, so a null from Screens.next() means a tap started
 * nothing. Recent keywords live in the local DB, which keeps its rows from one test to the next.
 * For that reason the recent-list checks test containment and counts, not an exact list.
 */
package net.fennovik.youke.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.search.activities.SearchStoreActivity;
import net.fennovik.youke.ui.search.activities.SearchStoreResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Store search from Main's search box: the "too short" popup, the backend's matches with their count and keyword and
 * paging by rownum; the popular tab (backend keywords, a tap searches) and the recent tab (local DB: list, delete one,
 * delete all, auto-save toggle); taps on either list's footer.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchStoreTest {

	/**
	 * The counts asserted below (16 matches, 8 shops, 5 popular keywords, 6 cosmetics shops, 3
	 * reviews) are the answers the backend gives while this rule is in force.
	 */
	@Rule
	public final Backend backend = new Backend();

	/**
	 * Every call goes through Main again, so the search screen it returns has loaded its popular
	 * and recent lists anew; the tests rely on this to see keywords saved by earlier searches.
	 */
	private static SearchStoreActivity openSearchFromMain() {
		MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.edtSearch).performClick();
		return Screens.openNext(SearchStoreActivity.class);
	}

	/**
	 * Typed as a plain Activity because the result screen has the same edtSearch and showBtnSearch
	 * views; the second test searches from there.
	 */
	private static void search(android.app.Activity screen, String keyword) {
		((EditText) screen.findViewById(R.id.edtSearch)).setText(keyword);
		screen.findViewById(R.id.showBtnSearch).performClick();
		Wait.until(() -> true);
	}

	@Test
	public void keywordSearchShowsTheBackendsMatchesAndPagesUpByRownum() {
		SearchStoreActivity search = openSearchFromMain();

		// A one-character keyword is refused by the search screen itself, with the error popup
		// shown before anything is sent.
		search(search, "明");
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals(search.getString(R.string.search_text_error), ((TextView) popup.findViewById(R.id.txt_message)).getText().toString());
		assertNull("a one-letter keyword opens nothing", Screens.next());
		popup.findViewById(R.id.btn_ok).performClick();

		search(search, "明洞");
		SearchStoreResultActivity result = Screens.openNext(SearchStoreResultActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) result.findViewById(R.id.listView);
		ListView list = ptr.getRefreshableView();
		// The first page holds 10 of the 16 matches.
		assertTrue(Wait.until(() -> Pull.rows(list).getCount() == 10));
		assertEquals(result.getString(R.string.search_store_result_keyword_cnt, "16"), ((TextView) result.findViewById(R.id.tvKeywordCnt)).getText().toString());
		assertEquals(result.getString(R.string.search_store_result_keyword, "明洞"), ((TextView) result.findViewById(R.id.tvKeyword)).getText().toString());

		// Pulling up fetches the page after the last row shown, which gives 10 + 6 = 16 rows.
		Pull.up(ptr);
		assertTrue("the next page follows the last rownum", Wait.until(() -> Pull.rows(list).getCount() == 16));
		// The 16 distinct shop names show that no row of the first page came back on the second.
		assertEquals(16, new HashSet<>(Lists.texts(list, R.id.tvEntpNm)).size());
		// Once the last page is in, the list allows only a pull from the top, so a further pull-up
		// cannot ask for more.
		assertEquals("no pull-up after the last page", PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
	}

	@Test
	public void aNewSearchOnTheResultScreenStartsAgainFromTheFirstRow() {
		SearchStoreActivity search = openSearchFromMain();
		search(search, "明洞");
		SearchStoreResultActivity result = Screens.openNext(SearchStoreResultActivity.class);
		ListView list = ((PullToRefreshListView) result.findViewById(R.id.listView)).getRefreshableView();
		assertTrue(Wait.until(() -> Pull.rows(list).getCount() == 10));

		// Searching on the result screen must replace its rows and not append to them: 8 rows, not
		// 10 + 8 = 18.
		search(result, "仁寺洞"); // eight shops, all on the first page
		assertNull("the same screen reloads", Screens.next());
		assertTrue(Wait.until(() -> result.getString(R.string.search_store_result_keyword_cnt, "8").equals(((TextView) result.findViewById(R.id.tvKeywordCnt)).getText().toString())));
		assertEquals(result.getString(R.string.search_store_result_keyword, "仁寺洞"), ((TextView) result.findViewById(R.id.tvKeyword)).getText().toString());
		assertEquals(8, Pull.rows(list).getCount());
	}

	@Test
	public void aKeywordSearchedAgainIsListedOnce() {
		SearchStoreActivity search = openSearchFromMain();
		// The first keyword is searched twice with another in between, so a repeat is not simply
		// the latest entry; each search starts a result screen, which is opened to keep the stack
		// as the app leaves it.
		for (String keyword : new String[] {"江南", "弘大", "江南"}) {
			search(search, keyword);
			Screens.openNext(SearchStoreResultActivity.class);
		}
		SearchStoreActivity again = openSearchFromMain();
		List<String> recent = Lists.texts((ListView) again.findViewById(R.id.lvLately), R.id.tvKeyword);
		// Exactly one entry for the repeated keyword; the list itself is the failure message,
		// since the DB may hold keywords from other tests.
		assertEquals(recent.toString(), 1, recent.stream().filter("江南"::equals).count());
		assertTrue(recent.contains("弘大"));
	}

	@Test
	public void popularKeywordsComeFromTheBackendAndRecentOnesFromTheLocalDb() {
		SearchStoreActivity search = openSearchFromMain();
		ListView popular = (ListView) search.findViewById(R.id.lvPopularity);
		assertTrue(Wait.until(() -> Pull.rows(popular).getCount() == 5));
		assertEquals(Arrays.asList("烤肉", "化妆品", "咖啡", "韩服", "参鸡汤"), Lists.texts(popular, R.id.tvKeyword));
		// Position 5 is one past the five keywords, so it is the footer, and tapping it starts no
		// screen.
		Lists.tap(popular, 5); // the footer with the refresh time
		assertNull(Screens.next());

		// Position 1 is the second keyword (化妆品), and a tap on it searches for it directly.
		Lists.tap(popular, 1);
		SearchStoreResultActivity result = Screens.openNext(SearchStoreResultActivity.class);
		ListView found = ((PullToRefreshListView) result.findViewById(R.id.listView)).getRefreshableView();
		assertTrue(Wait.until(() -> Pull.rows(found).getCount() == 6)); // one cosmetics shop per area
		// The first search screen is still on the stack under the result screen, so it can search
		// again.
		search(search, "参鸡汤");
		Screens.openNext(SearchStoreResultActivity.class);

		SearchStoreActivity again = openSearchFromMain();
		again.findViewById(R.id.btnLately).performClick();
		// Child 1 of the switcher is the recent list, shown after btnLately is tapped.
		assertEquals(1, ((android.widget.ViewSwitcher) again.findViewById(R.id.vsSearchList)).getDisplayedChild());
		ListView recent = (ListView) again.findViewById(R.id.lvLately);
		List<String> saved = Lists.texts(recent, R.id.tvKeyword); // the DB outlives a test, like the app's files
		assertTrue(saved.toString(), saved.containsAll(Arrays.asList("化妆品", "参鸡汤")));
		// saved.size() is one past the last keyword row, which is the footer.
		Lists.tap(recent, saved.size()); // the footer with the two buttons
		assertNull(Screens.next());

		// The delete area is clicked on a row view built by the adapter; the expected list is the
		// saved one without that keyword, in the same order.
		Pull.rows(recent).getView(saved.indexOf("化妆品"), null, recent).findViewById(R.id.relativeDelete).performClick();
		saved.remove("化妆品");
		assertEquals(saved, Lists.texts(recent, R.id.tvKeyword));

		View autoSave = again.findViewById(R.id.btnAutoSave);
		autoSave.performClick();
		// Auto-save starts selected, so a single click turns it off, and the next search must not
		// be stored.
		assertTrue(!autoSave.isSelected());
		search(again, "韩服");
		Screens.openNext(SearchStoreResultActivity.class);
		SearchStoreActivity third = openSearchFromMain();
		ListView recent3 = (ListView) third.findViewById(R.id.lvLately);
		assertEquals("not saved with auto-save off", saved, Lists.texts(recent3, R.id.tvKeyword));

		// Delete all empties the adapter and shows the rlEmpty view beside the list; the list
		// itself stays visible because its footer holds the auto-save button.
		third.findViewById(R.id.btnDeleteAll).performClick();
		assertEquals(0, Pull.rows(recent3).getCount());
		assertEquals(View.VISIBLE, ((View) recent3.getParent()).findViewById(R.id.rlEmpty).getVisibility());
		assertEquals("the footer's auto-save stays reachable", View.VISIBLE, recent3.getVisibility());
	}
}
