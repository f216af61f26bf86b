/*
 * The store screens are driven here while the backend is stopped or refuses a request, and each
 * screen is checked for the state it settles in. loadingShown treats any dialog still showing as a
 * hanging loading popup, so every Wait on it needs every popup gone. with and store1001 build
 * intents that carry store 1001 as the store list passes it to the other screens. Nav stacks the
 * screens, so each new one stops the one beneath it. The review test confirms through the review
 * list that a refused review was not stored.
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
import net.fennovik.youke.framework.protocols.GetStoreListRes;
import net.fennovik.youke.ui.store.activities.StoreActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailAddReviewActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailReviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** The store screens when the backend cannot be reached or refuses: nothing hangs, nothing is posted half-done. */
@RunWith(RobolectricTestRunner.class)
public class StoreFailureTest {

	@Rule
	public final Backend backend = new Backend();

	static Intent with(Class<?> screen, GetStoreListRes.Store store) {
		// The store travels under INTENT_STORE_RES_ITEM, the key every store screen here reads.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(GetStoreListRes.INTENT_STORE_RES_ITEM, store);
	}

	static GetStoreListRes.Store store1001() {
		GetStoreListRes.Store store = new GetStoreListRes.Store();
		store.setEntpSeq("1001");
		store.setEntpNm("명동 불고기 하우스");
		store.setScoreAvg("4.0");
		return store;
	}

	/**
	 * Any showing dialog counts, not only the loading one, so an error popup left open also fails
	 * these checks.
	 */
	static boolean loadingShown() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void unreachableBackendLeavesNoLoadingPopupOnListDetailOrReviews() {
		// Stopped before the first screen opens, so every request of the list, the detail and the
		// reviews fails.
		BackendServer.stop();
		Nav nav = new Nav();
		StoreActivity list = StoreDetailTest.myeongdong(nav);
		assertTrue("list: the loading popup goes", Wait.until(() -> !loadingShown()));
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.listView);
		// The list's pull must not be left refreshing after the failure.
		assertFalse(ptr.isRefreshing());

		nav.open(with(StoreDetailActivity.class, store1001()));
		assertTrue("detail: the loading popup goes", Wait.until(() -> !loadingShown()));

		nav.open(with(StoreDetailReviewActivity.class, store1001()));
		assertTrue("reviews: the loading popup goes", Wait.until(() -> !loadingShown()));
	}

	@Test
	public void reviewWithoutTextIsNotSentAndOneTheBackendRefusesKeepsTheScreen() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		Nav nav = new Nav();
		StoreDetailAddReviewActivity add = nav.open(with(StoreDetailAddReviewActivity.class, store1001()));
		// Uploading with no text only shows the empty-content popup, and nothing is sent.
		add.findViewById(R.id.showBtnUpload).performClick();
		assertEquals(add.getString(R.string.store_add_review_empty_content),
				StoreDetailTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_message));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

		((EditText) add.findViewById(R.id.editReview)).setText("没有打分");
		add.findViewById(R.id.showBtnUpload).performClick(); // no score: the backend refuses (1 to 5)
		assertTrue(Wait.until(() -> !loadingShown()));
		// The refusal must leave the screen open with its text, not finish it.
		assertFalse("kept open with its text", add.isFinishing());
		nav.back();

		StoreDetailReviewActivity reviews = nav.open(with(StoreDetailReviewActivity.class, store1001()));
		ListView lv = ((PullToRefreshListView) reviews.findViewById(R.id.listView)).getRefreshableView();
		// Still three reviews, so the refused review was not stored.
		assertTrue("nothing was posted", Wait.until(() -> Pull.rows(lv).getCount() == 3));
	}

	@Test
	public void failedNextPageOfReviewsEndsTheLoadingPopupAndThePull() {
		// 3 seeded reviews + 8 = 11, more than the 10 rows of a page.
		StoreReviewListTest.signInAndReview1001(8); // eight more reviews of store 1001: 11 in all, so a second page
		Nav nav = new Nav();
		StoreDetailReviewActivity reviews = nav.open(with(StoreDetailReviewActivity.class, store1001()));
		PullToRefreshListView list = (PullToRefreshListView) reviews.findViewById(R.id.listView);
		ListView lv = list.getRefreshableView();
		assertTrue("first page", Wait.until(() -> Pull.rows(lv).getCount() == 10 && !loadingShown()));

		// Stopped only after the first page arrived, so only the next page's request fails.
		BackendServer.stop();
		Pull.up(list); // the next page cannot be fetched
		assertTrue("the pull ends and its loading popup goes", Wait.until(() -> !list.isRefreshing() && !loadingShown()));
		// The failed page adds no rows and removes none.
		assertEquals(10, Pull.rows(lv).getCount());
	}
}
