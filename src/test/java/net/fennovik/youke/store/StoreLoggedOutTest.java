/*
 * Runs the store screens with nobody signed in and checks that each gated action only raises the
 * login popup. It opens the Myeongdong list through StoreDetailTest.myeongdong, touches a row of
 * the business popup and closes it, then taps the row like, the detail like, the coupon card and a
 * review like in turn, calling asksToLogIn after each. The checks that follow read values a
 * request would have changed, such as the like count and the coupon list, to show that none took
 * effect.
 */
package net.fennovik.youke.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;
import net.fennovik.youke.ui.store.activities.StoreActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Without signing in: the store screens' likes and coupon ask to log in and change nothing; a closed filter popup keeps the list. */
@RunWith(RobolectricTestRunner.class)
public class StoreLoggedOutTest {

	@Rule
	public final Backend backend = new Backend();

	/**
	 * Fails unless the most recent dialog is a showing PopupConfirmLogin; dismissing it clears the
	 * screen so the next tap's popup is the one checked next.
	 */
	static void asksToLogIn() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("login popup, got " + d, d instanceof PopupConfirmLogin && d.isShowing());
		d.dismiss();
	}

	@Test
	public void likesAndCouponAskToLogInAndClosedPopupKeepsTheList() {
		Nav nav = new Nav();
		StoreActivity stores = StoreDetailTest.myeongdong(nav);
		PullToRefreshListView list = (PullToRefreshListView) stores.findViewById(R.id.listView);
		ListView lv = list.getRefreshableView();
		assertTrue(Wait.until(() -> Pull.rows(lv).getCount() == 10));

		// closing the business popup after touching a row sends nothing
		String label = ((TextView) stores.findViewById(R.id.tvStoreBusiness)).getText().toString();
		stores.findViewById(R.id.linearBusiness).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		ListView options = (ListView) popup.findViewById(R.id.lv_category);
		// Touching row 2 marks a choice, but the popup is then closed rather than confirmed with
		// OK.
		options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
		popup.findViewById(R.id.btn_close).performClick();
		// The condition never holds, so this waits the whole 500 and gives any request the close
		// might have sent time to change the list before the count is compared.
		Wait.until(() -> false, 500);
		assertEquals(10, Pull.rows(lv).getCount());
		assertEquals(label, ((TextView) stores.findViewById(R.id.tvStoreBusiness)).getText().toString());

		Pull.row(lv, 0).findViewById(R.id.btnLike).performClick();
		asksToLogIn();
		// The like count stays at "1", as the backend sent it.
		assertEquals("1", StoreListTest.store(lv, 0).getLikeCount());

		StoreDetailActivity detail = StoreDetailTest.openRow(nav, stores, 0);
		assertFalse(detail.findViewById(R.id.btnLike).isSelected());
		detail.findViewById(R.id.btnLike).performClick();
		asksToLogIn();

		View card = detail.findViewById(R.id.content1);
		// The coupon card is filled after the detail loads, so wait until its state view exists.
		assertTrue(Wait.until(() -> card.findViewById(R.id.relativeCouponState) != null));
		card.findViewById(R.id.relativeCouponState).performClick();
		asksToLogIn();
		Wait.until(() -> false, 500);
		// The coupon's use view must stay hidden and CouponMgr must hold no coupons after the
		// login popup.
		assertFalse(card.findViewById(R.id.relativeCouponUse).isShown());
		assertEquals(0, CouponMgr.getInstance(detail).getCouponListDVO().size());

		ListView preview = (ListView) detail.findViewById(R.id.contentReview).findViewById(R.id.listView);
		// Wait until the review preview has laid out its two rows before tapping a like on the
		// first.
		assertTrue(Wait.until(() -> preview.getChildCount() == 2));
		preview.getChildAt(0).findViewById(R.id.btnLikeReview).performClick();
		asksToLogIn();
	}
}
