/*
 * Drives the featured screen as a signed-in user would and checks a store's reviews. It waits for
 * the unfiltered list's ten slot titles, then picks the sixth entry of the category popup. It
 * opens the review slot among the three titles left, and expects ten reviews with known first
 * texts. It likes the second review and checks that both the screen and a fresh backend read show
 * the like. Every wait goes through Shown.until, which polls a condition with a 30000 limit, so
 * each read comes only after the screen's load has arrived.
 */
package net.fennovik.youke.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.works.store.WorkGetStoreDetailReviewList;
import net.fennovik.youke.ui.featured.activities.FeaturedActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedReviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A row of the review category opens the store reviews of youke/shopReview/_1110; one likes a review. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedReviewsTest {

	/**
	 * A JUnit rule field, so each test in the class runs inside its own Backend.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void reviewCategoryRowListsStoreReviewsAndOneIsLiked() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		FeaturedActivity featured = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FeaturedActivity.class));
		// The pull-to-refresh widget wraps a plain ListView; rows, headers and footers are read
		// from that inner view.
		ListView rows = ((PullToRefreshListView) featured.findViewById(R.id.listView)).getRefreshableView();
		// featuredTitles counts visible slots across every adapter row, so ten means ten shown
		// items, not ten rows.
		assertTrue(Shown.until(() -> Shown.featuredTitles(rows).size() == 10));
		featured.findViewById(R.id.linearCategory).performClick();
		// The category chooser is a dialog, taken from Robolectric's latest-dialog record right
		// after the click opened it.
		Dialog popup = ShadowDialog.getLatestDialog();
		// Positions count from 0, so 5 is the popup's sixth entry; btn_ok then applies the choice.
		shadowOf((ListView) popup.findViewById(R.id.lv_category)).performItemClick(5);
		popup.findViewById(R.id.btn_ok).performClick();
		assertTrue(Shown.until(() -> Shown.featuredTitles(list(featured)).equals(Arrays.asList("真实用户评价", "本周好评商家", "网友点评精选"))));
		// featuredSlot only scans children already laid out, so it stays null until that slot is
		// on screen; the click waits for it.
		assertTrue(Shown.until(() -> Shown.featuredSlot(list(featured), "真实用户评价") != null));
		Shown.featuredSlot(list(featured), "真实用户评价").performClick();

		FeaturedReviewActivity reviews = Screens.openNext(FeaturedReviewActivity.class);
		ListView list = ((PullToRefreshListView) reviews.findViewById(R.id.listView)).getRefreshableView();
		assertTrue("the newest reviews", Shown.until(() -> Shown.column(list, R.id.tvContent).size() == 10));
		assertEquals(Arrays.asList("排队有点久，但值得。", "价格合理，环境干净。"), Shown.column(list, R.id.tvContent).subList(0, 2));

		// row(list, 1) is the second adapter item with headers skipped; if that item were scrolled
		// off screen it would be null and this line would throw.
		View like = Shown.row(list, 1).findViewById(R.id.btnLikeReview);
		// The row must start unliked, so the selected state seen later comes from this click.
		assertTrue(!like.isSelected());
		like.performClick();
		assertTrue("liked", Shown.until(() -> Shown.row(list, 1).findViewById(R.id.btnLikeReview).isSelected()));
		// A fresh read from the backend, so the like is checked where it is kept and not only on
		// screen; its first review must be idx 2061 with the like set.
		GetStoreDetailReviewResListReviewItem stored = Wait.forWork(new WorkGetStoreDetailReviewList("1053", "2", null, "0",
				WorkGetStoreDetailReviewList.GetType.Store)).getResponse().getResult().getListReview().get(0);
		assertEquals("2061", stored.getShopReviewIdx());
		assertTrue("the backend keeps the like", stored.getLikeYn());
	}

	/**
	 * Rereads the featured list's inner ListView through the activity on each call.
	 */
	private static ListView list(FeaturedActivity featured) {
		return ((PullToRefreshListView) featured.findViewById(R.id.listView)).getRefreshableView();
	}
}
