/*
 * Exercises a store's full review list with the seed user signed in. Nine reviews of store 1001
 * are posted first so the list runs past one page, then the test opens the detail of Myeongdong's
 * first row and follows "more" to the list. It checks paging, liking another user's review, the
 * choice popup for another user's and for one's own review, and deleting one's own review. After
 * the delete it goes back to the detail and checks that its count and preview changed too. The
 * review helper reads a row's item from the list adapter.
 */
package net.fennovik.youke.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.works.store.WorkShopReview;
import net.fennovik.youke.ui.common.activities.DeclareActivity;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailModifyReviewActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailReviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A store's review list, from the detail's "more": paging, like, the choice popup, delete. */
@RunWith(RobolectricTestRunner.class)
public class StoreReviewListTest {

	@Rule
	public final Backend backend = new Backend();

	static GetStoreDetailReviewResListReviewItem review(ListView lv, int i) {
		return (GetStoreDetailReviewResListReviewItem) Pull.rows(lv).getItem(i);
	}

	@Test
	public void reviewsPageLikeAndOwnReviewDeletes() {
		// Nine posted plus the three the store already has makes 12, the count the detail must
		// then show.
		String me = signInAndReview1001(9); // nine more reviews of store 1001 by the seed user: 12 in all
		Nav nav = new Nav();
		StoreDetailActivity detail = StoreDetailTest.openRow(nav, StoreDetailTest.myeongdong(nav), 0);
		// Waiting for "12" confirms all nine posts reached the backend before the list opens.
		assertTrue(Wait.until(() -> "12".equals(StoreDetailTest.text(detail, R.id.tvReviewCount))));
		detail.findViewById(R.id.contentReview).findViewById(R.id.linearReviewMore).performClick();
		StoreDetailReviewActivity reviews = nav.openNext(StoreDetailReviewActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) reviews.findViewById(R.id.listView);
		ListView lv = list.getRefreshableView();
		assertTrue("first page", Wait.until(() -> Pull.rows(lv).getCount() == 10));
		Pull.up(list);
		// Ten rows on the first page plus the remaining two make 12; row 11, the last, must be
		// review 2001.
		assertTrue("the page after the last shopReviewIdx", Wait.until(() -> Pull.rows(lv).getCount() == 12));
		assertEquals("2001", review(lv, 11).getShopReviewIdx());

		// like another's review (2003, by user 3): the heart follows the backend, also after a reload
		assertEquals("2003", review(lv, 9).getShopReviewIdx());
		assertFalse(review(lv, 9).getLikeYn());
		// The tap must set likeYn on the row's item and select that row's heart button.
		Pull.row(lv, 9).findViewById(R.id.btnLikeReview).performClick();
		assertTrue(Wait.until(() -> review(lv, 9).getLikeYn()));
		assertTrue(Pull.row(lv, 9).findViewById(R.id.btnLikeReview).isSelected());
		// Pulling down reloads only the first page, 10 rows, which still holds row 9.
		Pull.down(list);
		assertTrue(Wait.until(() -> Pull.rows(lv).getCount() == 10 && review(lv, 9).getLikeYn()));

		// another's review: the popup offers only report, which opens DeclareActivity with that review
		Pull.row(lv, 9).findViewById(R.id.relativeReviewMore).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		// The popup's texts are read through its window's decor view.
		assertEquals(reviews.getString(R.string.store_detail_review_board_report), StoreDetailTest.text(choice.getWindow().getDecorView(), R.id.tvItem1));
		// For another's review the second item is GONE, leaving report as the only choice.
		assertEquals(View.GONE, choice.findViewById(R.id.linearItem2).getVisibility());
		choice.findViewById(R.id.linearItem1).performClick();
		// The intent started by the report item must target DeclareActivity.
		assertEquals(DeclareActivity.class.getName(), Screens.next().getComponent().getClassName());

		// one's own review: modify and delete; delete (confirmed) removes it and the count drops
		GetStoreDetailReviewResListReviewItem mine = review(lv, 0);
		assertEquals(me, mine.getUserIdx());
		Pull.row(lv, 0).findViewById(R.id.relativeReviewMore).performClick();
		choice = ShadowDialog.getLatestDialog();
		assertEquals(reviews.getString(R.string.store_detail_review_my_modify), StoreDetailTest.text(choice.getWindow().getDecorView(), R.id.tvItem1));
		assertEquals(reviews.getString(R.string.store_detail_review_my_delete), StoreDetailTest.text(choice.getWindow().getDecorView(), R.id.tvItem2));
		choice.findViewById(R.id.linearItem1).performClick();
		assertEquals(StoreDetailModifyReviewActivity.class.getName(), Screens.next().getComponent().getClassName());
		Pull.row(lv, 0).findViewById(R.id.relativeReviewMore).performClick();
		// The delete item opens a confirmation dialog, which then becomes the latest and is
		// confirmed with OK.
		ShadowDialog.getLatestDialog().findViewById(R.id.linearItem2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// After the delete, 11 remain and the reload shows the first 10, whose top row must no
		// longer be the deleted review.
		assertTrue("reloaded without it", Wait.until(() -> Pull.rows(lv).getCount() == 10 && !mine.getShopReviewIdx().equals(review(lv, 0).getShopReviewIdx())));
		nav.back();
		// Back on the detail, the count must drop from 12 to 11.
		assertTrue(Wait.until(() -> "11".equals(StoreDetailTest.text(detail, R.id.tvReviewCount))));
		// The preview must no longer show the deleted review's text.
		assertNotEquals(mine.getReviewContent(), StoreDetailTest.text(detail.findViewById(R.id.contentReview), R.id.tvContent));
	}

	/** Signs the seed QQ user in and has it post that many more reviews of store 1001 through the app's own request; returns its user id. */
	static String signInAndReview1001(int count) {
		SignIn.qq(SignIn.SEED_QQ_ID);
		String me = MyProfileMgr.getInstance(RuntimeEnvironment.getApplication()).getYoukeId();
		// Each post uses store 1001, this user's id, a numbered text, score 4 and no photos, and
		// must return code 200; a count of 0 posts nothing.
		for (int i = 1; i <= count; i++) {
			assertEquals(200, Wait.forWork(new WorkShopReview("1001", me, "第" + i + "次来", 4, new String[0])).getResponse().getCode());
		}
		return me;
	}
}
