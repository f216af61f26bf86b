/*
 * Checks three guards around coupons. Signed out, a tap on a coupon opens PopupConfirmLogin and
 * leaves both the row and the local table unchanged. When two other seed tokens have already taken
 * both copies of coupon 10041, issuing all of book 1 stores the other 19 coupons but not that one.
 * When a coupon is used through another token before staff confirm it here, the row and the stored
 * record stay usable. There is no @Before sign-in, so each test signs in only where it needs to,
 * and the first test never does.
 */
package net.fennovik.youke.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import java.io.File;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.BaseProtocolRes;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetCouponIssueReq;
import net.fennovik.youke.framework.protocols.GetCouponUseReq;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponIssue;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.coupon.activities.CouponBookDetailActivity;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules under issuing and using: sign-in first, only what the backend issued is stored, only its yes marks used. */
@RunWith(RobolectricTestRunner.class)
public class CouponRulesTest {
	/**
	 * The same context serves both CouponMgr lookups and the raw requests sent through
	 * ProtocolMgr.
	 */
	private final Context ctx = YoukeApplication.getContext();

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void signedOutGetCouponAsksToSignInAndStoresNothing() {
		CouponBookDetailActivity detail = Screens.open(Books.open("3", "济州之旅"));
		assertTrue(Wait.until(() -> Books.count(detail) == 6));
		Rows.at(Books.list(detail), 0).findViewById(R.id.relativeCouponState).performClick();
		// The latest dialog must be the sign-in popup, not an issue result.
		assertTrue(ShadowDialog.getLatestDialog() instanceof PopupConfirmLogin);
		// The condition is never true, so this only lets 500 ms pass to give any stray issue time
		// to land; its result is not checked.
		Wait.until(() -> false, 500);
		assertEquals(Books.state(R.string.coupon_state_issuable_cupn), Rows.text(Rows.at(Books.list(detail), 0), R.id.tvCouponState));
		// An empty coupon list proves nothing was stored.
		assertTrue(CouponMgr.getInstance(ctx).getCouponListDVO().isEmpty());
	}

	@Test
	public void issueAllLeavesOutTheCouponTheBackendRefused() throws Exception {
		// coupon 10041 of book 1 has two to give, and seed users 1 and 3 take them
		for (String token : new String[] {"tok-seed-1", "tok-seed-3"}) {
			// Each request goes out synchronously with its own token and must return code 0, so
			// both copies are gone before the signed-in user asks.
			assertEquals(0, ProtocolMgr.getInstance(ctx).requestSync(new GetCouponIssueReq(ctx, token, "10041")).getCode());
		}
		// The sign-in comes only after the two requests, so the book screen is opened as this
		// user.
		SignIn.qq(SignIn.SEED_QQ_ID);
		CouponBookDetailActivity detail = Screens.open(Books.open("1", "明洞优惠券册"));
		assertTrue(Wait.until(() -> Books.count(detail) == 20));
		// Row 3 of book 1's twenty rows already reads as sold out before any tap.
		assertEquals("COUPON_SOLD_OUT", Books.coupon(detail, 3).getState());
		detail.findViewById(R.id.allIssueBar).performClick();

		CouponMgr coupons = CouponMgr.getInstance(ctx);
		// The wait ends once 10162 is stored. The count must then be 19, which is the twenty rows
		// less the refused 10041.
		assertTrue(Wait.until(() -> coupons.getCouponSeqDVO("10162") != null));
		assertEquals(19, coupons.getCouponListDVO().size());
		assertNull("a sold-out coupon is not the user's", coupons.getCouponSeqDVO("10041"));
		// The images are fetched as well, checked through the file for 1016.
		assertTrue("images fetched", Wait.until(() -> new File(CouponMgr.getImageFilePathAndName("1016")).exists()));
	}

	@Test
	public void staffConfirmTheBackendRefusesLeavesTheCouponUsable() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID);
		// Wait.forWork runs the issue of 10021 before the screen opens, so row 1 of book 2 starts
		// usable and the result supplies the id used below.
		WorkGetCouponIssue issued = Wait.forWork(new WorkGetCouponIssue("10021", new String[] {"每人限用一次"}, "第二份半价", "首尔美食券"));
		CouponBookDetailActivity detail = Screens.open(Books.open("2", "首尔美食券"));
		assertTrue(Wait.until(() -> Books.count(detail) == 13));
		View row = Rows.at(Books.list(detail), 1);
		// The tap opens the row's panel, and its confirm button is pressed only after the coupon
		// has been used elsewhere.
		row.findViewById(R.id.relativeCouponState).performClick();
		// meanwhile the coupon was used on another phone of this user
		BaseProtocolRes elsewhere = ProtocolMgr.getInstance(ctx).requestSync(
				new GetCouponUseReq(ctx, "tok-seed-2", issued.getResponse().getResult().getCnsmrCupnId()));
		// Code 0 means the use through tok-seed-2 went through, so the confirm made from this
		// screen meets a coupon that is already used.
		assertEquals(0, elsewhere.getCode());

		row.findViewById(R.id.btnCouponConfirm).performClick();
		// The condition is never true, so this only lets one second pass for the confirm's answer
		// to arrive; its result is not checked.
		Wait.until(() -> false, 1000);
		// Both the row and the stored record must still read usable after the refused confirm.
		assertEquals(Books.state(R.string.coupon_state_usable_cupn), Rows.text(Rows.at(Books.list(detail), 1), R.id.tvCouponState));
		assertEquals("USABLE_CUPN", CouponMgr.getInstance(ctx).getCouponSeqDVO("10021").getState());
	}
}
