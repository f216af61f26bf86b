/*
 * Drives the "my postings" screen of the seed user: its reviews page, its comments page, edit mode
 * and deletion on both. Rows are identified by their review or comment index, read straight from
 * the list adapters, and edit mode is toggled by the title-bar button shared by both pages. Each
 * delete goes through a confirm popup and is polled for rather than asserted at once. Further
 * tests cover delete with nothing checked, edit mode after the screen is recreated, and a pull-up
 * on an empty comment list.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetMyPostingCommentListRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailModifyCommentActivity;
import net.fennovik.youke.ui.my.activities.MyMyPostingActivity;
import net.fennovik.youke.ui.my.views.MyPostingCommentFragment;
import net.fennovik.youke.ui.my.views.MyPostingReviewFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** My postings: reviews deleted several at a time; comments edited, deleted one at a time and several at a time. */
@RunWith(RobolectricTestRunner.class)
public class PostingsTest {

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID); // user 2 wrote 21 reviews and 6 comments
	}

	@Test
	public void reviewsAndCommentsEditAndDelete() {
		MyMyPostingActivity postings = Flow.fromMy(R.string.my_my_posting, MyMyPostingActivity.class);
		View reviewsPage = Lists.page(postings, MyPostingReviewFragment.class);
		PullToRefreshListView reviews = (PullToRefreshListView) reviewsPage.findViewById(R.id.listView);
		// The first page holds 10 of the 21 reviews; the total label shows the backend count, not
		// the row count.
		assertTrue(Wait.until(() -> reviews(reviews).size() == 10));
		assertEquals("21", ((TextView) reviewsPage.findViewById(R.id.tvTotalCount)).getText().toString());
		// Newest first, indices stepping down by 3, so after the first two go, 2056 heads the
		// list.
		assertEquals(Arrays.asList("2062", "2059"), reviews(reviews).subList(0, 2));
		postings.findViewById(R.id.showBtnEdit).performClick();
		// Checks rows 0 and 1, that is 2062 and 2059.
		Lists.tap(reviews, 0);
		Lists.tap(reviews, 1);
		reviewsPage.findViewById(R.id.btnDeleteList).performClick();
		Lists.confirm(true);
		// 21 minus the two checked gives 19.
		assertTrue(Wait.until(() -> "19".equals(((TextView) reviewsPage.findViewById(R.id.tvTotalCount)).getText().toString())));
		assertEquals("2056", reviews(reviews).get(0));

		postings.findViewById(R.id.btnComment).performClick();
		View page = Lists.page(postings, MyPostingCommentFragment.class);
		PullToRefreshListView comments = (PullToRefreshListView) page.findViewById(R.id.listView);
		// All six comments fit on one page.
		assertTrue(Wait.until(() -> comments(comments).size() == 6));
		assertEquals(Arrays.asList("4018", "4015", "4012", "4009", "4006", "4003"), comments(comments));

		// The row's more button opens a choice popup whose first item starts the edit screen.
		Pull.row(comments.getRefreshableView(), 0).findViewById(R.id.btnCommentMore).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.linearItem1).performClick();
		FeaturedDetailModifyCommentActivity edit = Screens.openNext(FeaturedDetailModifyCommentActivity.class);
		((EditText) edit.findViewById(R.id.editComment)).setText("冬天去也不错");
		edit.findViewById(R.id.showBtnModify).performClick();
		assertTrue(Wait.until(edit::isFinishing));
		// Matched by content: the first row keeps index 4018, as the next check shows.
		assertTrue("edited", Wait.until(() -> "冬天去也不错".equals(Lists.<GetMyPostingCommentListRes.ListMyPostingComment>items(
				comments, GetMyPostingCommentListRes.ListMyPostingComment::getContent).get(0))));

		// Row 1 is 4015; the popup's second item deletes it once confirmed.
		Pull.row(comments.getRefreshableView(), 1).findViewById(R.id.btnCommentMore).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.linearItem2).performClick();
		Lists.confirm(true);
		assertTrue("one deleted", Wait.until(() -> comments(comments).equals(Arrays.asList("4018", "4012", "4009", "4006", "4003"))));

		// Rows 0 and 1 of the shortened list are 4018 and 4012.
		deleteChecked(postings, page, comments, 0, 1);
		assertTrue(Wait.until(() -> comments(comments).equals(Arrays.asList("4009", "4006", "4003"))));
		// Row 2 of 4009, 4006, 4003 is 4003; deleteChecked also asserts the count label reads 1,
		// so the two checks of the last round did not carry over.
		deleteChecked(postings, page, comments, 2);
		assertTrue("after the reload only the row checked goes", Wait.until(() -> comments(comments).equals(Arrays.asList("4009", "4006"))));
	}

	@Test
	public void deleteWithNothingCheckedAsksNothing() {
		MyMyPostingActivity postings = Flow.fromMy(R.string.my_my_posting, MyMyPostingActivity.class);
		View page = Lists.page(postings, MyPostingReviewFragment.class);
		PullToRefreshListView reviews = (PullToRefreshListView) page.findViewById(R.id.listView);
		assertTrue(Wait.until(() -> reviews(reviews).size() == 10));
		postings.findViewById(R.id.showBtnEdit).performClick();
		// Kept to compare with after pressing delete; it may be null if no dialog was shown yet.
		Dialog before = ShadowDialog.getLatestDialog();
		page.findViewById(R.id.btnDeleteList).performClick();
		// The latest dialog is still the one from before, so delete with nothing checked raised no
		// confirm popup.
		assertEquals("no popup", before, ShadowDialog.getLatestDialog());
		assertEquals(10, reviews(reviews).size());
	}

	@Test
	public void editWorksAfterRotation() {
		ActivityController<MyMyPostingActivity> screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyMyPostingActivity.class));
		// Recreates the activity as a configuration change would; the page is looked up on the new
		// instance.
		MyMyPostingActivity postings = screen.recreate().get();
		View page = Lists.page(postings, MyPostingReviewFragment.class);
		assertTrue(Wait.until(() -> reviews((PullToRefreshListView) page.findViewById(R.id.listView)).size() == 10));
		postings.findViewById(R.id.showBtnEdit).performClick();
		// In edit mode the title button reads confirm and the delete bar shows.
		assertEquals(postings.getString(R.string.confirm), ((TextView) postings.findViewById(R.id.showBtnEdit)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.linearDelete).getVisibility());
		// Runs the recreated activity through to destroy, since this test drives its own
		// controller.
		screen.pause().stop().destroy();
	}

	@Test
	public void pullUpOnNoCommentsEndsThePull() {
		SignIn.qq("QQ-NO-POSTINGS"); // a new user, who posted nothing
		MyMyPostingActivity postings = Flow.fromMy(R.string.my_my_posting, MyMyPostingActivity.class);
		postings.findViewById(R.id.btnComment).performClick();
		PullToRefreshListView comments = (PullToRefreshListView) Lists.page(postings, MyPostingCommentFragment.class).findViewById(R.id.listView);
		Wait.forQueuedWorks(); // the empty first page
		// With no further pages, a pull-up must still end the refreshing state.
		Pull.up(comments);
		assertTrue("the pull ends", Wait.until(() -> !comments.isRefreshing()));
	}

	/**
	 * Enters edit mode, checks the rows at the given adapter positions of the current list, then
	 * deletes with confirmation. The count label must equal rows.length, which also proves edit
	 * mode starts with nothing checked.
	 */
	private static void deleteChecked(MyMyPostingActivity postings, View page, PullToRefreshListView list, int... rows) {
		postings.findViewById(R.id.showBtnEdit).performClick();
		for (int r : rows) {
			Lists.tap(list, r);
		}
		assertEquals(String.valueOf(rows.length), ((TextView) page.findViewById(R.id.tvCnt)).getText().toString());
		page.findViewById(R.id.btnDelete).performClick();
		Lists.confirm(true);
	}

	/**
	 * Review indices of the adapter items, header and footer rows skipped.
	 */
	private static List<String> reviews(PullToRefreshListView list) {
		return Lists.<GetStoreDetailReviewResListReviewItem>items(list, GetStoreDetailReviewResListReviewItem::getShopReviewIdx);
	}

	/**
	 * Comment indices of the adapter items, header and footer rows skipped.
	 */
	private static List<String> comments(PullToRefreshListView list) {
		return Lists.<GetMyPostingCommentListRes.ListMyPostingComment>items(list, GetMyPostingCommentListRes.ListMyPostingComment::getFeaturedCommentIdx);
	}
}
