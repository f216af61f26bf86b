/*
 * Checks the featured tab of My's liked screen. Setup signs in as the seed user, who already likes
 * 3001, and likes 3002 to 3012 in order, so the list shows 3012 down to 3001 in a page of 10 and
 * one of 2. The test filters by the first category and opens a detail. In edit mode it deletes two
 * of the three items, cancelling once and then confirming. A second test stops the backend and
 * checks that a pull-up after a failed first load still ends.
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
import net.fennovik.youke.framework.protocols.GetMyLikeFeaturedListRes;
import net.fennovik.youke.framework.protocols.SetLikeReq;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.my.activities.MyIveLikedActivity;
import net.fennovik.youke.ui.my.views.MyIveLikedFeaturedFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

import java.util.Arrays;
import java.util.List;

/** The liked featured items with the category filter and paging; multi-select delete unlikes. */
@RunWith(RobolectricTestRunner.class)
public class LikedFeaturedTest {

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID); // likes 3001
		Flow.like(SetLikeReq.LikeType.Featured, "3002", "3003", "3004", "3005", "3006", "3007", "3008", "3009", "3010", "3011", "3012");
	}

	@Test
	public void categoryFilterPagingAndDelete() {
		MyIveLikedActivity liked = Flow.fromMy(R.string.my_Ive_liked, MyIveLikedActivity.class);
		liked.findViewById(R.id.btnFeatured).performClick();
		View page = Lists.page(liked, MyIveLikedFeaturedFragment.class);
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.listView);
		assertTrue(Wait.until(() -> featured(list).size() == 10));
		Pull.up(list);
		assertTrue("the next page", Wait.until(() -> featured(list).size() == 12));
		assertEquals(Arrays.asList("3012", "3011", "3010", "3009", "3008", "3007", "3006", "3005", "3004", "3003", "3002", "3001"), featured(list));

		Lists.categories(page);
		// Index 0 of the chooser is all categories, so 1 is the first real one, holding 3001 to
		// 3003.
		Lists.choose(1); // the backend's first category, F00101
		assertTrue(Wait.until(() -> featured(list).equals(Arrays.asList("3003", "3002", "3001"))));
		assertEquals("3", ((TextView) page.findViewById(R.id.tvCount)).getText().toString());

		// Row 1 of the filtered list, 3002, opens its featured detail.
		Pull.row(list.getRefreshableView(), 1).findViewById(R.id.layout).performClick();
		assertEquals(FeaturedDetailActivity.class.getName(), Screens.next().getComponent().getClassName());

		liked.findViewById(R.id.showBtnEdit).performClick();
		Pull.row(list.getRefreshableView(), 0).findViewById(R.id.layout).performClick();
		// Rows 0 and 2 are 3003 and 3001, so the selection count reads 2 and a confirmed delete
		// leaves only 3002.
		Pull.row(list.getRefreshableView(), 2).findViewById(R.id.layout).performClick();
		assertEquals("2", ((TextView) page.findViewById(R.id.tvCnt)).getText().toString());
		page.findViewById(R.id.btnDelete).performClick();
		Lists.confirm(false);
		// The condition never holds, so this returns only when its 1000 bound runs out, giving a
		// cancelled delete time to show.
		Wait.until(() -> false, 1000);
		assertEquals("Cancel deletes nothing", 3, featured(list).size());
		page.findViewById(R.id.btnDelete).performClick();
		Lists.confirm(true);
		assertTrue(Wait.until(() -> featured(list).equals(Arrays.asList("3002"))));
		Lists.categories(page);
		Lists.choose(0);
		// Back on all categories, 3003 is missing from what the backend returns, so the delete
		// unliked rather than only hiding rows; 10 remain and fill the first page.
		assertTrue("unliked at the backend", Wait.until(() -> featured(list).size() == 10 && !featured(list).contains("3003")));
	}

	@Test
	public void pullUpAfterAFailedFirstLoadEndsThePull() {
		BackendServer.stop();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyIveLikedActivity.class);
		Screens.onTop(intent.getComponent()); // the failure's popup asks for the phone's top screen
		MyIveLikedActivity liked = Screens.open(intent);
		liked.findViewById(R.id.btnFeatured).performClick();
		PullToRefreshListView list = (PullToRefreshListView) Lists.page(liked, MyIveLikedFeaturedFragment.class).findViewById(R.id.listView);
		Wait.forQueuedWorks(); // the first page cannot be fetched
		Pull.up(list);
		// If the failed load left the pull running, isRefreshing would stay true and this wait
		// would time out.
		assertTrue("the pull ends", Wait.until(() -> !list.isRefreshing()));
	}

	private static List<String> featured(PullToRefreshListView list) {
		return Lists.<GetMyLikeFeaturedListRes.ListMyLikeFeatured>items(list, GetMyLikeFeaturedListRes.ListMyLikeFeatured::getFeaturedIdx);
	}
}
