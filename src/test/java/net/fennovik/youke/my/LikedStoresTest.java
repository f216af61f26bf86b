/*
 * Checks the stores tab, which My's liked screen shows first. Setup signs in as the seed user, who
 * already likes 1001 and 1002, and likes ten more, so twelve show newest first in pages of 10 and
 * 2. One test filters to Dongdaemun, opens a store, and deletes two selected rows after a
 * cancelled try. The other keeps the chosen area across a trip to a store and back, then recreates
 * the activity and checks that edit mode still shows the delete bar.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.framework.protocols.SetLikeReq;
import net.fennovik.youke.ui.my.activities.MyIveLikedActivity;
import net.fennovik.youke.ui.my.views.MyIveLikedStoreFragment;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The liked stores with the area filter and paging; multi-select delete unlikes at the backend. */
@RunWith(RobolectricTestRunner.class)
public class LikedStoresTest {

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID); // likes 1001 and 1002 (Myeongdong)
		Flow.like(SetLikeReq.LikeType.Shop, "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1017", "1041");
	}

	@Test
	public void areaFilterPagingAndDelete() {
		MyIveLikedActivity liked = Flow.fromMy(R.string.my_Ive_liked, MyIveLikedActivity.class);
		// No tab is tapped: stores is the tab showing when the screen opens.
		PullToRefreshListView list = storeList(liked);
		assertTrue(Wait.until(() -> stores(list).size() == 10));
		assertEquals("12", ((TextView) liked.findViewById(R.id.tvCount)).getText().toString());
		Pull.up(list);
		assertTrue("the next page", Wait.until(() -> stores(list).size() == 12));
		assertEquals("newest like first", Arrays.asList("1041", "1017", "1010", "1009", "1008", "1007", "1006", "1005", "1004", "1003", "1002", "1001"), stores(list));

		List<String> areas = Arrays.asList(liked.getResources().getStringArray(R.array.store_category));
		liked.findViewById(R.id.btnCategory).performClick();
		Lists.choose(areas.indexOf("Dongdaemun"));
		assertTrue("only the Dongdaemun store", Wait.until(() -> stores(list).equals(Arrays.asList("1041"))));
		liked.findViewById(R.id.btnCategory).performClick();
		Lists.choose(0);
		assertTrue(Wait.until(() -> stores(list).size() == 10));

		Lists.tap(list, 0);
		assertEquals(StoreDetailActivity.class.getName(), Screens.next().getComponent().getClassName());

		liked.findViewById(R.id.showBtnEdit).performClick();
		Lists.tap(list, 0);
		// Rows 0 and 2 of the first page are 1041 and 1010, the two ids missing from the order
		// checked after the confirmed delete.
		Lists.tap(list, 2);
		liked.findViewById(R.id.btnDeleteList).performClick();
		Lists.confirm(false);
		Wait.until(() -> false, 1000);
		assertEquals("Cancel deletes nothing", 10, stores(list).size());
		liked.findViewById(R.id.btnDeleteList).performClick();
		Lists.confirm(true);
		assertTrue(Wait.until(() -> !stores(list).contains("1041")));
		// With two of twelve gone, the ten left fit on the first page, 1017 down to 1001.
		assertEquals(Arrays.asList("1017", "1009", "1008", "1007", "1006", "1005", "1004", "1003", "1002", "1001"), stores(list));
		// The delete bar is hidden again once the delete completes.
		assertEquals(View.GONE, liked.findViewById(R.id.linearDelete).getVisibility());
	}

	@Test
	public void theChosenAreaStaysAfterAStoreAndEditWorksAfterRotation() {
		// Started through an ActivityController so this same screen can later be recreated and
		// taken through the rest of its lifecycle.
		ActivityController<MyIveLikedActivity> screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyIveLikedActivity.class));
		MyIveLikedActivity liked = screen.get();
		PullToRefreshListView list = storeList(liked);
		assertTrue(Wait.until(() -> stores(list).size() == 10));
		liked.findViewById(R.id.btnCategory).performClick();
		Lists.choose(Arrays.asList(liked.getResources().getStringArray(R.array.store_category)).indexOf("Dongdaemun"));
		assertTrue(Wait.until(() -> stores(list).equals(Arrays.asList("1041"))));

		Lists.tap(list, 0);
		// A round trip through StoreDetailActivity, after which the filter label and the single
		// row must be unchanged.
		Screens.back(Screens.go(screen, StoreDetailActivity.class), screen);
		assertEquals("Dongdaemun", ((TextView) liked.findViewById(R.id.btnCategory)).getText().toString());
		assertEquals("back from the store, still only Dongdaemun", Arrays.asList("1041"), stores(list));

		// Recreation builds a new activity, so the list is looked up again; it reloads to 10 rows,
		// the unfiltered first page.
		MyIveLikedActivity rotated = screen.recreate().get();
		PullToRefreshListView again = storeList(rotated);
		assertTrue(Wait.until(() -> stores(again).size() == 10));
		rotated.findViewById(R.id.showBtnEdit).performClick();
		// In edit mode the edit button's label reads Cancel and the fragment's delete bar is
		// visible.
		assertEquals(rotated.getString(R.string.cancel), ((TextView) rotated.findViewById(R.id.showBtnEdit)).getText().toString());
		assertEquals(View.VISIBLE, Lists.page(rotated, MyIveLikedStoreFragment.class).findViewById(R.id.linearDelete).getVisibility());
		screen.pause().stop().destroy();
	}

	private static PullToRefreshListView storeList(MyIveLikedActivity liked) {
		// Looked up through Lists.page on each call, since a recreated activity has new views.
		return (PullToRefreshListView) Lists.page(liked, MyIveLikedStoreFragment.class).findViewById(R.id.listView);
	}

	private static List<String> stores(PullToRefreshListView list) {
		return Lists.<GetStoreListRes.Store>items(list, GetStoreListRes.Store::getEntpSeq);
	}
}
