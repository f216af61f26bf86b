/*
 * Follows a store review's nickname to that reviewer's own review list and checks paging and the
 * follow button. openReviewer waits for the detail's review preview to hold a newly delivered
 * first item, stores it in shown, checks it belongs to user 3 and taps its nickname. The first
 * test signs in, pages through all twenty of user 3's reviews, follows and later unfollows, and
 * after each change reopens the screen to see the state come back from the backend. The second,
 * with nobody signed in, recreates the screen and checks that it fills again.
 */
package net.fennovik.youke.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;
import net.fennovik.youke.ui.store.activities.StoreUserReviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A reviewer's own review list, from the reviewer's name on a store's review; follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class StoreUserReviewTest {

	@Rule
	public final Backend backend = new Backend();

	/**
	 * The preview item last opened, compared by identity; JUnit makes a new instance per test, so
	 * it starts null and the first wait needs only the two rows.
	 */
	private Object shown;

	/** Taps the nickname on the detail's first review preview (review 2003, by user 3 "美食控") once the backend sent it anew. */
	StoreUserReviewActivity openReviewer(Nav nav, StoreDetailActivity detail) {
		ListView preview = (ListView) detail.findViewById(R.id.contentReview).findViewById(R.id.listView);
		// After going back the detail reloads its preview, so waiting for an item that is not the
		// same object as shown ensures the backend's latest follow state is read.
		assertTrue(Wait.until(() -> preview.getAdapter().getCount() == 2 && preview.getChildCount() == 2 && preview.getAdapter().getItem(0) != shown));
		shown = preview.getAdapter().getItem(0);
		assertEquals("3", ((GetStoreDetailReviewResListReviewItem) preview.getAdapter().getItem(0)).getUserIdx());
		preview.getChildAt(0).findViewById(R.id.tvNickname).performClick();
		return nav.openNext(StoreUserReviewActivity.class);
	}

	@Test
	public void reviewerListPagesAndFollowStateComesFromBackend() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		Nav nav = new Nav();
		StoreDetailActivity detail = StoreDetailTest.openRow(nav, StoreDetailTest.myeongdong(nav), 0);
		StoreUserReviewActivity user = openReviewer(nav, detail);
		assertEquals("美食控", StoreDetailTest.text(user, R.id.tvNickname));
		PullToRefreshListView list = (PullToRefreshListView) user.findViewById(R.id.listView);
		ListView lv = list.getRefreshableView();
		assertTrue(Wait.until(() -> Pull.rows(lv).getCount() == 10));
		Pull.up(list);
		// Ten on the first page and ten more after pulling up make all 20.
		assertTrue("all 20 reviews of user 3", Wait.until(() -> Pull.rows(lv).getCount() == 20));
		for (int i = 0; i < 20; i++) {
			assertEquals("3", ((GetStoreDetailReviewResListReviewItem) Pull.rows(lv).getItem(i)).getUserIdx());
		}

		View follow = user.findViewById(R.id.btnLikeUser);
		assertEquals(View.VISIBLE, follow.getVisibility());
		// The seed user starts out not following user 3.
		assertFalse(follow.isSelected());
		follow.performClick();
		assertTrue("following", Wait.until(follow::isSelected));
		nav.back();

		// the store's reviews now say the seed user follows user 3: the new screen starts as followed
		StoreUserReviewActivity again = openReviewer(nav, detail);
		// The newly delivered review item already reports the follow made on the previous screen.
		assertTrue(((GetStoreDetailReviewResListReviewItem) shown).getFollowingYn());
		View follow2 = again.findViewById(R.id.btnLikeUser);
		assertTrue(follow2.isSelected());
		follow2.performClick();
		assertTrue("unfollowed", Wait.until(() -> !follow2.isSelected()));
		nav.back();
		StoreUserReviewActivity third = openReviewer(nav, detail);
		assertFalse(((GetStoreDetailReviewResListReviewItem) shown).getFollowingYn());
		assertFalse(third.findViewById(R.id.btnLikeUser).isSelected());
	}

	@Test
	public void reviewerListIsShownAgainWhenRecreatedOnRotation() {
		Nav nav = new Nav();
		// Nobody signs in here; the reviewer's screen opens from the detail all the same.
		openReviewer(nav, StoreDetailTest.openRow(nav, StoreDetailTest.myeongdong(nav), 0));
		// Recreating yields a new activity, which must show the nickname and reload its first page
		// of 10.
		StoreUserReviewActivity user = nav.recreate();
		assertEquals("美食控", StoreDetailTest.text(user, R.id.tvNickname));
		ListView lv = ((PullToRefreshListView) user.findViewById(R.id.listView)).getRefreshableView();
		assertTrue(Wait.until(() -> Pull.rows(lv).getCount() == 10));
	}
}
