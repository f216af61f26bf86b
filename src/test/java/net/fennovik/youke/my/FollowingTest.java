/*
 * Checks the following list reached from My. Setup signs up 11 QQ users, signs in as the seed
 * user, who already follows user 1, and follows the 11, so the backend lists 12 newest first. The
 * test pages 10 then 2 and opens user 1's reviews from the last row. It then unfollows the first
 * row and, in edit mode, deletes two selected rows after confirming. The count and the remaining
 * order are checked against followed each time.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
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
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.protocols.GetUserFollowingListRes;
import net.fennovik.youke.framework.protocols.LogInRes;
import net.fennovik.youke.framework.protocols.LoginReq;
import net.fennovik.youke.framework.protocols.SetLikeReq;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;
import net.fennovik.youke.ui.my.activities.MyMyFollowingActivity;
import net.fennovik.youke.ui.my.views.MyFollowingFragment;
import net.fennovik.youke.ui.store.activities.StoreUserReviewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The users I follow, paged; a user opens their reviews; unfollow one or several. */
@RunWith(RobolectricTestRunner.class)
public class FollowingTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/** Newest follow first, as the backend lists them: 11 new users, then seed user 1. */
	private final List<String> followed = new ArrayList<>();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		MyProfileMgr me = MyProfileMgr.getInstance(app);
		// Setting a new QQ id before each LoginReq makes it a fresh sign-up; the returned user
		// index is kept in signup order.
		for (int i = 1; i <= 11; i++) { // other travellers sign up
			me.setQQid("QQ-TRAVELLER-" + i);
			LogInRes joined = (LogInRes) ProtocolMgr.getInstance(app).requestSync(new LoginReq(app, ShareMgr.ShareTo.QQ));
			followed.add(joined.getResult().getUserIdx());
		}
		SignIn.qq(SignIn.SEED_QQ_ID); // follows user 1
		// The 11 are followed in signup order, so traveller 11 is the newest follow.
		Flow.like(SetLikeReq.LikeType.Following, followed.toArray(new String[0]));
		// Reversing puts the newest first and user 1, the oldest follow, goes last: followed[0] is
		// traveller 11's index and followed[11] is "1".
		Collections.reverse(followed);
		followed.add("1");
	}

	@Test
	public void pagedUnfollowAndReviews() {
		MyMyFollowingActivity following = Flow.fromMy(R.string.my_my_following, MyMyFollowingActivity.class);
		View page = Lists.page(following, MyFollowingFragment.class);
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.listView);
		TextView total = (TextView) page.findViewById(R.id.tvTotalCount);
		// The first page holds 10 rows while the header already counts all 12.
		assertTrue(Wait.until(() -> users(list).size() == 10));
		assertEquals("12", total.getText().toString());
		Pull.up(list);
		assertTrue("the next page", Wait.until(() -> users(list).size() == 12));
		assertEquals(followed, users(list));

		// Row 11, the last, is user 1; tapping it passes that user to StoreUserReviewActivity as a
		// review item.
		Lists.tap(list, 11);
		Intent reviews = Screens.next();
		assertEquals(StoreUserReviewActivity.class.getName(), reviews.getComponent().getClassName());
		GetStoreDetailReviewResListReviewItem whose = reviews.getParcelableExtra(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM);
		assertEquals("1", whose.getUserIdx());

		Pull.row(list.getRefreshableView(), 0).findViewById(R.id.btnLikeUser).performClick();
		// Unfollowing row 0 lowers the count from 12 to 11, and the pull then reloads the rest.
		assertTrue("unfollowed", Wait.until(() -> "11".equals(total.getText().toString())));
		Pull.up(list);
		assertTrue("the rest after the reload", Wait.until(() -> users(list).size() == 11));
		assertEquals(followed.subList(1, 12), users(list));

		following.findViewById(R.id.showBtnEdit).performClick();
		Lists.tap(list, 0);
		Lists.tap(list, 1);
		page.findViewById(R.id.btnDeleteList).performClick();
		Lists.confirm(true);
		assertTrue(Wait.until(() -> "9".equals(total.getText().toString())));
		// Deleting rows 0 and 1 of the reloaded list removes followed[1] and followed[2], leaving
		// followed[3..11], nine users; a timed-out wait yields null so the equality fails.
		assertEquals(followed.subList(3, 12), Wait.until(() -> users(list).size() == 9) ? users(list) : null);
	}

	private static List<String> users(PullToRefreshListView list) {
		return Lists.<GetUserFollowingListRes.UserInfo>items(list, GetUserFollowingListRes.UserInfo::getUserIdx);
	}
}
