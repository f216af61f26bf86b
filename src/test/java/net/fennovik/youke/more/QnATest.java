/*
 * Walks the QnA screen opened from Main's more panel under Robolectric against the test backend:
 * its three category tabs, paging with a pull up, keyword search, the call button and the chat
 * button while logged out. titles reads row titles through More.rows. Each step waits until the
 * expected count and first title show before asserting more. Started intents and dialogs are read
 * through Screens.next and ShadowDialog.
 */
package net.fennovik.youke.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.more.activities.QnAActivity;
import net.fennovik.youke.ui.my.activities.MyProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** QnA from the more panel: categories, paging, keyword search, call and chat buttons. */
@RunWith(RobolectricTestRunner.class)
public class QnATest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void categoriesPageSearchCallAndChat() {
		// The coupon tab starts selected and loads four questions.
		QnAActivity qna = More.open(R.id.btnQnA, QnAActivity.class);
		assertTrue(qna.findViewById(R.id.btnCouponBenefit).isSelected());
		assertTrue(Wait.until(() -> titles(qna).size() == 4));
		assertEquals("什么是优惠券册？", titles(qna).get(0));

		// Choosing store info selects it, deselects coupons and loads a first page of ten.
		qna.findViewById(R.id.btnStoreInfo).performClick();
		assertTrue(qna.findViewById(R.id.btnStoreInfo).isSelected());
		assertFalse(qna.findViewById(R.id.btnCouponBenefit).isSelected());
		assertTrue(Wait.until(() -> titles(qna).size() == 10 && titles(qna).get(0).equals("商家照片可以放大吗？")));
		// Pulling up adds the next two store-info questions.
		Pull.up(list(qna));
		assertTrue("the next page", Wait.until(() -> titles(qna).size() == 12));
		assertEquals("商家营业时间准确吗？", titles(qna).get(11));

		qna.findViewById(R.id.btnServiceAndEtc).performClick();
		assertTrue(Wait.until(() -> titles(qna).size() == 4 && titles(qna).get(0).equals("翻译语音无法播放？")));

		// Back on coupons, the same four questions as at the start must show before the search
		// runs.
		qna.findViewById(R.id.btnCouponBenefit).performClick();
		assertTrue(Wait.until(() -> titles(qna).size() == 4 && titles(qna).get(0).equals("什么是优惠券册？")));
		((EditText) qna.findViewById(R.id.edtSearch)).setText("使用");
		// The search shows the result bar with the count and the quoted keyword, hides the tab
		// buttons and lists two matches.
		qna.findViewById(R.id.btnSearch).performClick();
		assertTrue(Wait.until(() -> "2 results".equals(text(qna, R.id.tvKeywordCnt))));
		assertEquals(View.VISIBLE, qna.findViewById(R.id.linearSearchResult).getVisibility());
		assertEquals(View.GONE, qna.findViewById(R.id.layoutBtns).getVisibility());
		assertEquals("\"使用\"", text(qna, R.id.tvKeyword));
		assertEquals(2, titles(qna).size());

		// The call button starts ACTION_CALL with the support number as its data.
		qna.findViewById(R.id.btnCall).performClick();
		Intent call = Screens.next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+82-70-0000-0000", call.getDataString());

		// While logged out, chat starts nothing and shows PopupConfirmLogin, whose OK starts
		// MyProfileActivity.
		qna.findViewById(R.id.btnChatting).performClick();
		assertNull("logged out: no chat", Screens.next());
		assertTrue(ShadowDialog.getLatestDialog() instanceof PopupConfirmLogin);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(MyProfileActivity.class.getName(), Screens.next().getComponent().getClassName());
	}

	private static PullToRefreshListView list(QnAActivity qna) {
		return (PullToRefreshListView) qna.findViewById(R.id.listView);
	}

	private static List<String> titles(QnAActivity qna) {
		List<String> out = new ArrayList<>();
		// When the list view is not found, an empty list comes back, so the wait conditions simply
		// fail.
		if (list(qna) != null) {
			for (View row : More.rows(list(qna))) {
				out.add(((TextView) row.findViewById(R.id.title)).getText().toString());
			}
		}
		return out;
	}

	private static String text(QnAActivity qna, int id) {
		return ((TextView) qna.findViewById(id)).getText().toString();
	}
}
