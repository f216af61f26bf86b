/*
 * Checks the staff confirm on a coupon the signed-in user already holds. Coupon 10021 of book 2 is
 * issued by running WorkGetCouponIssue directly, so row 1 starts usable. Tapping the state area
 * shows the row's use panel, and its confirm button must turn the row to used and the stored
 * record to USED_CUPN. Reopening the book then shows the backend's own state for that row.
 */
package net.fennovik.youke.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponIssue;
import net.fennovik.youke.ui.coupon.activities.CouponBookDetailActivity;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Staff confirm a coupon the user holds; the backend marks it used and so does the local coupon table. */
@RunWith(RobolectricTestRunner.class)
public class CouponUseTest {

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID);
	}

	@Test
	public void staffConfirmMarksTheCouponUsedHereAndAtTheBackend() {
		// Code 0 from the issue work is the precondition for every check that follows.
		assertEquals(0, Wait.forWork(new WorkGetCouponIssue("10021", new String[] {"每人限用一次"}, "第二份半价", "首尔美食券"))
				.getResponse().getCode());
		CouponBookDetailActivity detail = Screens.open(Books.open("2", "首尔美食券"));
		assertTrue(Wait.until(() -> Books.count(detail) == 13));
		View row = Rows.at(Books.list(detail), 1);
		// The row reads usable before any tap, so the used state checked later comes from the
		// confirm.
		assertEquals(Books.state(R.string.coupon_state_usable_cupn), Rows.text(row, R.id.tvCouponState));

		row.findViewById(R.id.relativeCouponState).performClick();
		View panel = row.findViewById(R.id.relativeCouponUse);
		// The tap must show the use panel before the confirm button is pressed.
		assertEquals("the tap opens the coupon", View.VISIBLE, panel.getVisibility());
		assertEquals("职员确认", Rows.text(row, R.id.btnCouponConfirm));
		row.findViewById(R.id.btnCouponConfirm).performClick();

		// The row is fetched again inside the condition, so the check reads whatever child view
		// the list shows at that moment.
		assertTrue("the row shows it used", Wait.until(() ->
				Books.state(R.string.coupon_state_user_cupn).equals(Rows.text(Rows.at(Books.list(detail), 1), R.id.tvCouponState))));
		assertEquals("USED_CUPN", CouponMgr.getInstance(YoukeApplication.getContext()).getCouponSeqDVO("10021").getState());

		// The screen is finished and reopened so that row 1's state comes from the backend's fresh
		// answer.
		detail.finish();
		CouponBookDetailActivity again = Screens.open(Books.open("2", "首尔美食券"));
		assertTrue(Wait.until(() -> Books.count(again) == 13));
		assertEquals("the backend has it used", "USED_CUPN", Books.coupon(again, 1).getState());
	}
}
