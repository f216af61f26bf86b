/*
 * Checks issuing coupons from a coupon book screen, with the user signed in through SignIn.qq
 * before each test. Tapping a row's state area moves that one coupon from issuable to usable, and
 * the all-issue bar does the same for every coupon of the book. Each test checks two places. It
 * reads the local coupon table through CouponMgr, and it reads the backend's own view by finishing
 * the screen and opening book "3" again, so the rows are loaded anew. Both tests wait for the
 * book's six rows before tapping, because Rows.at returns null for a row that is not a shown
 * child.
 */
package net.fennovik.youke.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.db.dvo.CouponDVO;
import net.fennovik.youke.ui.coupon.activities.CouponBookDetailActivity;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user gets one coupon of a book, then all of the book's coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponIssueTest {

	/**
	 * As a JUnit rule, this is applied around each test method of the class.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		// The sign-in must come first, because a signed-out tap only asks for sign-in and stores
		// nothing, as CouponRulesTest checks.
		SignIn.qq(SignIn.SEED_QQ_ID);
	}

	@Test
	public void oneCouponIsIssuedShownAndStored() {
		CouponBookDetailActivity detail = Screens.open(Books.open("3", "济州之旅"));
		// The result of the wait is asserted, so a timeout fails here instead of turning into a
		// null row on the next line.
		assertTrue(Wait.until(() -> Books.count(detail) == 6));
		View row = Rows.at(Books.list(detail), 0);
		assertEquals("8折优惠", Rows.text(row, R.id.tvBenefit));
		// Checking the issuable state before the tap proves that the usable state checked below
		// comes from the tap.
		assertEquals(Books.state(R.string.coupon_state_issuable_cupn), Rows.text(row, R.id.tvCouponState));

		// The tap on the state area is what issues this single coupon.
		row.findViewById(R.id.relativeCouponState).performClick();
		// The row is fetched again inside the condition instead of reusing row, so the check reads
		// whatever child view the list shows at that moment.
		assertTrue("the row shows the coupon issued", Wait.until(() ->
				Books.state(R.string.coupon_state_usable_cupn).equals(Rows.text(Rows.at(Books.list(detail), 0), R.id.tvCouponState))));
		// The stored record is looked up by its sequence 10491, and it must hold the serial the
		// screen's first coupon shows and the book's name.
		CouponDVO stored = CouponMgr.getInstance(YoukeApplication.getContext()).getCouponSeqDVO("10491");
		assertNotNull("stored in the coupon table", stored);
		assertEquals("USABLE_CUPN", stored.getState());
		assertEquals(Books.coupon(detail, 0).getCupnSn(), stored.getCupnsn());
		assertEquals("济州之旅", stored.getEntpnmch());

		// The screen is finished and reopened so that the states checked below come from the
		// backend's fresh answer, not from the row that was updated in place.
		detail.finish();
		CouponBookDetailActivity again = Screens.open(Books.open("3", "济州之旅"));
		assertTrue(Wait.until(() -> Books.count(again) == 6));
		assertEquals("the backend issued it to this user", "USABLE_CUPN", Books.coupon(again, 0).getState());
		// The getCnsmrCupnId from the backend must equal the stored getCnsmrcupnid, which ties the
		// local record to the backend's issue.
		assertEquals(stored.getCnsmrcupnid(), Books.coupon(again, 0).getCnsmrCupnId());
		// The second coupon staying issuable shows that one tap issued only the tapped coupon.
		assertEquals("ISSUABLE_CUPN", Books.coupon(again, 1).getState());
	}

	@Test
	public void issueAllIssuesAndStoresEveryCouponOfTheBook() {
		CouponBookDetailActivity detail = Screens.open(Books.open("3", "济州之旅"));
		assertTrue(Wait.until(() -> Books.count(detail) == 6));
		// A single tap on the all-issue bar issues the whole book.
		detail.findViewById(R.id.allIssueBar).performClick();
		CouponMgr coupons = CouponMgr.getInstance(YoukeApplication.getContext());
		// Six stored records means one record for each of the book's six rows.
		assertTrue("all six stored", Wait.until(() -> coupons.getCouponListDVO().size() == 6));
		// The image for 1056 is waited for on its own, at the path that
		// CouponMgr.getImageFilePathAndName builds.
		assertTrue("with their images", Wait.until(() -> new File(CouponMgr.getImageFilePathAndName("1056")).exists()));

		detail.finish();
		CouponBookDetailActivity again = Screens.open(Books.open("3", "济州之旅"));
		assertTrue(Wait.until(() -> Books.count(again) == 6));
		// Each row is checked both against the backend and against the stored record found by its
		// getExpsCupnSeq. seq is the assertion message, so a failure names the coupon.
		for (int i = 0; i < 6; i++) {
			String seq = Books.coupon(again, i).getExpsCupnSeq();
			assertEquals(seq, "USABLE_CUPN", Books.coupon(again, i).getState());
			CouponDVO stored = coupons.getCouponSeqDVO(seq);
			assertEquals(seq, Books.coupon(again, i).getCupnSn(), stored.getCupnsn());
			assertEquals(seq, "USABLE_CUPN", stored.getState());
		}
	}
}
