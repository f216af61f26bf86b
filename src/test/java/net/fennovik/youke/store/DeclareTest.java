/*
 * A user's report of another user's review is driven here, signed in with the seed account. The
 * first test goes as a user would: from store 1001's review list, through the first review's
 * "more" popup, to the report screen. It then checks that the free-text field opens only for the
 * "other" reason, that an empty text brings a popup, and that a filled one finishes the screen.
 * The second test opens the report screen directly with a review extra while the backend is
 * stopped. Nav keeps the screens stacked so that those underneath stop as they would on a phone.
 */
package net.fennovik.youke.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetCodeListRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailReviewResListReviewItem;
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.ui.common.activities.DeclareActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailReviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** Reporting another user's review from its choice popup. */
@RunWith(RobolectricTestRunner.class)
public class DeclareTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void reportOfAReviewNeedsTextForOtherAndFinishesOnTheBackendsYes() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		Nav nav = new Nav();
		GetStoreListRes.Store store = new GetStoreListRes.Store(); // as the detail screen's "more" passes it
		store.setEntpSeq("1001");
		store.setEntpNm("명동 불고기 하우스");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailReviewActivity.class);
		intent.putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, store);
		StoreDetailReviewActivity reviews = nav.open(intent);
		ListView lv = ((PullToRefreshListView) reviews.findViewById(R.id.listView)).getRefreshableView();
		// Store 1001 has three reviews in the backend's data.
		assertTrue(Wait.until(() -> Pull.rows(lv).getCount() == 3));
		Pull.row(lv, 0).findViewById(R.id.relativeReviewMore).performClick(); // review 2003, by user 3
		// linearItem1 is the first choice in that popup, and it starts the report screen that is
		// opened next.
		ShadowDialog.getLatestDialog().findViewById(R.id.linearItem1).performClick();
		DeclareActivity declare = nav.openNext(DeclareActivity.class);
		assertEquals("美食控", StoreDetailTest.text(declare, R.id.tvUserName));

		ListView reasons = (ListView) declare.findViewById(R.id.listView);
		// The five reasons are the backend's code list D001, which must arrive before any reason
		// can be picked.
		assertTrue("reasons D001 from the backend", Wait.until(() -> reasons.getAdapter().getCount() == 5));
		// The "other" reason is found by its code D00105, not by position; other stays -1 if no
		// reason has that code.
		int other = -1;
		for (int i = 0; i < 5; i++) {
			if ("D00105".equals(((GetCodeListRes.Code) reasons.getAdapter().getItem(i)).getCodeId())) {
				other = i;
			}
		}
		EditText text = (EditText) declare.findViewById(R.id.editMoreReason);
		// The free-text field stays disabled until "other" is chosen.
		assertFalse(text.isEnabled());
		reasons.performItemClick(reasons.getChildAt(other), other, other);
		assertTrue(text.isEnabled());
		// The newest dialog is noted before submitting so that a different one afterwards proves
		// the submit opened a popup.
		Dialog before = ShadowDialog.getLatestDialog();
		declare.findViewById(R.id.btnSubmit).performClick();
		Dialog refusal = ShadowDialog.getLatestDialog();
		assertTrue("an empty text is refused", refusal != before && refusal.isShowing());
		assertEquals(declare.getString(R.string.declare_alert_content_message), StoreDetailTest.text(refusal.getWindow().getDecorView(), R.id.txt_message));
		refusal.findViewById(R.id.btn_ok).performClick();
		// The condition never holds, so this call only lets time pass up to its bound of 500,
		// giving a wrongly scheduled finish the chance to happen before the check.
		Wait.until(() -> false, 500);
		assertFalse(declare.isFinishing());

		text.setText("内容与商家无关");
		declare.findViewById(R.id.btnSubmit).performClick();
		assertTrue("finished on the backend's \"1\"", Wait.until(declare::isFinishing));
	}

	@Test
	public void submitBeforeTheReasonsHaveComeDoesNothing() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		// With the backend stopped, the reason list cannot be fetched and stays empty.
		BackendServer.stop(); // the reasons cannot be fetched
		GetStoreDetailReviewResListReviewItem review = new GetStoreDetailReviewResListReviewItem(); // review 2003, as its row passes it
		review.setShopReviewIdx("2003");
		review.setUserIdx("3");
		review.setScore("3");
		review.setReviewContent("店员很热情，下次还来。");
		DeclareActivity declare = new Nav().open(new Intent(RuntimeEnvironment.getApplication(), DeclareActivity.class)
				.putExtra(GetStoreDetailReviewRes.INTENT_STORE_DETAIL_REVIEW_ITEM, review));
		Wait.forQueuedWorks();
		assertEquals(0, ((ListView) declare.findViewById(R.id.listView)).getAdapter().getCount());
		// Submitting with no reasons loaded and none chosen must neither send nor close the
		// screen.
		declare.findViewById(R.id.btnSubmit).performClick();
		Wait.forQueuedWorks();
		assertFalse("the screen stays", declare.isFinishing());
	}
}
