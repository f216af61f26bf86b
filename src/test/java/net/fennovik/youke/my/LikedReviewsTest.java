/*
 * Checks the reviews tab of My's liked screen. Setup signs in as the seed user, who already likes
 * review 2001, and likes eleven more, so twelve show newest first in pages of 10 and 2. The area
 * filter is picked by name from the store_category array. The first row's nickname opens the
 * author's reviews. With all areas back, two selected rows are deleted, cancelled once and then
 * confirmed.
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
import net.fennovik.youke.framework.protocols.GetMyLikeReviewListRes;
import net.fennovik.youke.framework.protocols.SetLikeReq;
import net.fennovik.youke.ui.my.activities.MyIveLikedActivity;
import net.fennovik.youke.ui.my.views.MyIveLikedReviewFragment;
import net.fennovik.youke.ui.store.activities.StoreUserReviewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The liked reviews with the area filter and paging; the author opens their reviews; delete unlikes. */
@RunWith(RobolectricTestRunner.class)
public class LikedReviewsTest {

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID); // likes 2001 (Myeongdong)
		Flow.like(SetLikeReq.LikeType.ShopReview, "2004", "2007", "2010", "2013", "2016", "2019", "2022", "2025", "2028", "2049", "2057");
	}

	@Test
	public void areaFilterPagingAuthorAndDelete() {
		MyIveLikedActivity liked = Flow.fromMy(R.string.my_Ive_liked, MyIveLikedActivity.class);
		liked.findViewById(R.id.btnReview).performClick();
		View page = Lists.page(liked, MyIveLikedReviewFragment.class);
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.listView);
		assertTrue(Wait.until(() -> reviews(list).size() == 10));
		assertEquals("12", ((TextView) page.findViewById(R.id.tvCount)).getText().toString());
		Pull.up(list);
		assertTrue("the next page", Wait.until(() -> reviews(list).size() == 12));
		assertEquals(Arrays.asList("2057", "2049", "2028", "2025", "2022", "2019", "2016", "2013", "2010", "2007", "2004", "2001"), reviews(list));

		String[] areas = liked.getResources().getStringArray(R.array.store_category);
		page.findViewById(R.id.btnCategory).performClick();
		// The position is found by name in store_category, so the array's order does not matter;
		// Dongdaemun and Gangnam each hold one liked review.
		Lists.choose(Arrays.asList(areas).indexOf("Dongdaemun"));
		assertTrue("only the Dongdaemun store's review", Wait.until(() -> reviews(list).equals(Arrays.asList("2057"))));
		page.findViewById(R.id.btnCategory).performClick();
		Lists.choose(Arrays.asList(areas).indexOf("Gangnam"));
		assertTrue("only the Gangnam store's review", Wait.until(() -> reviews(list).equals(Arrays.asList("2049"))));

		Pull.row(list.getRefreshableView(), 0).findViewById(R.id.tvNickname).performClick();
		Intent author = Screens.next();
		assertEquals(StoreUserReviewActivity.class.getName(), author.getComponent().getClassName());

		page.findViewById(R.id.btnCategory).performClick();
		// Index 0 returns to all areas, reloading a first page of 10.
		Lists.choose(0);
		assertTrue(Wait.until(() -> reviews(list).size() == 10));
		liked.findViewById(R.id.showBtnEdit).performClick();
		// Rows 0 and 1 are 2057 and 2049, the two newest likes.
		Lists.tap(list, 0);
		Lists.tap(list, 1);
		page.findViewById(R.id.btnDeleteList).performClick();
		Lists.confirm(false);
		Wait.until(() -> false, 1000);
		// Only the first row is checked: a delete that went through would have removed 2057.
		assertEquals("Cancel deletes nothing", "2057", reviews(list).get(0));
		page.findViewById(R.id.btnDeleteList).performClick();
		Lists.confirm(true);
		// After the delete the first page again holds 10, now starting at 2028, and the count
		// falls from 12 to 10.
		assertTrue(Wait.until(() -> reviews(list).size() == 10 && reviews(list).get(0).equals("2028")));
		assertEquals("10", ((TextView) page.findViewById(R.id.tvCount)).getText().toString());
	}

	private static List<String> reviews(PullToRefreshListView list) {
		return Lists.<GetMyLikeReviewListRes.ListMyLikeReview>items(list, GetMyLikeReviewListRes.ListMyLikeReview::getShopReviewIdx);
	}
}
