/*
 * Drives the comments of featured item 3001, starting from its detail screen. The comment box
 * shows a count of 12, and "view all" opens the list screen: its first page holds ten comments,
 * and a pull-up adds the last two with no repeats. The test then adds a comment, which lands on
 * top, edits it in FeaturedDetailModifyCommentActivity, and deletes it through the more popup's
 * second item and a confirm dialog. It then checks that the backend's count is back to 12. Row 1's
 * popup hides the delete item, and its first item opens the report screen. A second test pulls up
 * on item 3002, which has no comments.
 */
package net.fennovik.youke.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetail;
import net.fennovik.youke.ui.common.activities.DeclareActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedCommentListActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailModifyCommentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The detail's "view all" lists the comments in pages; one adds, edits and deletes one's own and reports another's. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedCommentsTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void allCommentsPageAndOwnCommentIsAddedEditedDeletedAnotherReported() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		GetFeaturedListRes.Featured item = new GetFeaturedListRes.Featured();
		// Only the index is set on the item passed in the intent.
		item.setFeaturedIdx("3001");
		ActivityController<FeaturedDetailActivity> detail = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FeaturedDetailActivity.class)
				.putExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM, item));
		// fragment returns null until the comment fragment has a view, so the wait covers the
		// detail's load.
		assertTrue(Shown.until(() -> FeaturedDetailTest.fragment(detail.get(), R.id.featuredDetailCommentsFragment) != null));
		View box = FeaturedDetailTest.fragment(detail.get(), R.id.featuredDetailCommentsFragment);
		assertEquals("12", Shown.text(box, R.id.tvCommentCount));
		box.findViewById(R.id.llCommentAllView).performClick();

		// Screens.go moves from the detail controller to the comment list screen that the tap
		// started.
		ActivityController<FeaturedCommentListActivity> all = Screens.go(detail, FeaturedCommentListActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) all.get().findViewById(R.id.listView);
		ListView list = ptr.getRefreshableView();
		// The first page holds ten comments.
		assertTrue("first page", Shown.until(() -> Shown.commentIds(list).size() == 10));
		Pull.up(ptr);
		// The second page brings the total to twelve.
		assertTrue("second page", Shown.until(() -> Shown.commentIds(list).size() == 12));
		// A distinct count of 12 proves the second page repeated no row of the first.
		assertEquals("no row twice", 12, Shown.commentIds(list).stream().distinct().count());

		((EditText) all.get().findViewById(R.id.comment)).setText("Let's meet in Myeongdong");
		all.get().findViewById(R.id.btnAddComment).performClick();
		// The new comment must be at index 0 of the shown contents.
		assertTrue("added on top", Shown.until(() -> contents(list).indexOf("Let's meet in Myeongdong") == 0));

		all.get().findViewById(R.id.topButton).performClick();
		Wait.until(() -> true);
		// On one's own comment, the popup's first item opens the edit screen.
		choose(list, 0, R.id.linearItem1);
		ActivityController<FeaturedDetailModifyCommentActivity> edit = Screens.go(all, FeaturedDetailModifyCommentActivity.class);
		EditText text = (EditText) edit.get().findViewById(R.id.editComment);
		assertEquals("starts with the comment", "Let's meet in Myeongdong", text.getText().toString());
		text.setText("Let's meet at seven");
		// The counter is 19/140 because "Let's meet at seven" is 19 characters long and the limit
		// is 140.
		assertEquals("19/140", Shown.text(edit.get().getWindow().getDecorView(), R.id.tvCount));
		edit.get().findViewById(R.id.showBtnModify).performClick();
		// The edit screen finishes itself after the modify, and Screens.back then returns control
		// to the list screen so the edit can be seen there.
		assertTrue(Shown.until(() -> edit.get().isFinishing()));
		Screens.back(edit, all);
		assertTrue("edited", Shown.until(() -> contents(list).indexOf("Let's meet at seven") == 0));

		// The second popup item asks for confirmation, and btn_ok in the latest dialog confirms
		// the delete.
		choose(list, 0, R.id.linearItem2);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// After the delete, the next comment heads the list.
		assertTrue("deleted", Shown.until(() -> !contents(list).isEmpty() && contents(list).get(0).equals("下次去韩国一定试试。")));
		// The backend's count for 3001 is 12 again, one comment added and one deleted.
		assertEquals("12", Wait.forWork(new WorkGetFeaturedDetail("3001")).getResponse().getResult().getCommentCount());

		Dialog others = choose(list, 1, R.id.linearItem1);
		// Row 1's popup hides the delete item, which is item 2.
		assertEquals(View.GONE, others.findViewById(R.id.linearItem2).getVisibility());
		// Tapping item 1 in that popup started the report screen.
		DeclareActivity report = Screens.openNext(DeclareActivity.class);
		// The report screen shows the reported comment's text.
		assertEquals("很实用，谢谢分享！", Shown.text(report.getWindow().getDecorView(), R.id.tvContent));
		// The submit button is pressed only once the reasons list has loaded.
		assertTrue("reasons", Shown.until(() -> ((ListView) report.findViewById(R.id.listView)).getCount() > 0));
		report.findViewById(R.id.btnSubmit).performClick();
		assertTrue("reported", Shown.until(report::isFinishing));
	}

	@Test
	public void pullUpOnAnItemWithoutCommentsEndsThePull() {
		ActivityController<FeaturedCommentListActivity> all = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FeaturedCommentListActivity.class)
				.putExtra("featuredIdx", "3002")); // no comments yet
		PullToRefreshListView ptr = (PullToRefreshListView) all.get().findViewById(R.id.listView);
		Wait.forQueuedWorks(); // the empty first page
		// A pull-up on an empty list must still end, not spin without end.
		Pull.up(ptr);
		assertTrue("the pull ends", Wait.until(() -> !ptr.isRefreshing()));
		// Driving the controller through pause, stop and destroy ends the screen within the test.
		all.pause().stop().destroy();
	}

	/** Opens the "more" popup of comment ROW and taps its item ITEM; returns the popup. */
	private static Dialog choose(ListView list, int row, int item) {
		// Each comment row has its own more button, and the popup it opens becomes the latest
		// dialog.
		Shown.row(list, row).findViewById(R.id.btnCommentMore).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(item).performClick();
		return popup;
	}

	private static List<String> contents(ListView list) {
		// The tvContent column of the shown rows, in screen order.
		return Shown.column(list, R.id.tvContent);
	}
}
