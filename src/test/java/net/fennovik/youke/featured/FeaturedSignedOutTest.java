/*
 * With nobody signed in, presses like, save and add-comment on item 3007. Each press must open
 * PopupConfirmLogin, and the typed comment must stay in its box. Afterwards a fresh read shows the
 * backend's like count still 0 and comment count still 2, and FeaturedMgr holds no saved copy of
 * the item.
 */
package net.fennovik.youke.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetail;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.featured.scenarios.FeaturedMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A signed-out user's like, save and comment on a featured item ask to sign in and send nothing (own JVM: nobody signed in). */
@RunWith(RobolectricTestRunner.class)
public class FeaturedSignedOutTest {

	/**
	 * A JUnit rule field, so the test runs inside its own Backend.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void signedOutLikeSaveAndCommentAskToSignInAndSendNothing() {
		// open waits for the comments and asserts the main header, so both fragments exist when
		// they are read below.
		FeaturedDetailActivity detail = FeaturedRulesTest.open("3007");
		View main = FeaturedDetailTest.fragment(detail, R.id.featuredDetailMainFragment);
		View comments = FeaturedDetailTest.fragment(detail, R.id.featuredDetailCommentsFragment);
		EditText input = (EditText) comments.findViewById(R.id.comment);
		input.setText("好攻略");
		for (View button : new View[] {main.findViewById(R.id.btnLike), main.findViewById(R.id.btnSaveAs), comments.findViewById(R.id.btnAddComment)}) {
			// Clearing the dialog record before each press ties the asserted popup to that button,
			// not to an earlier one.
			ShadowDialog.reset();
			button.performClick();
			assertTrue(ShadowDialog.getLatestDialog() instanceof PopupConfirmLogin);
		}
		assertEquals("the text stays", "好攻略", input.getText().toString());
		// Read back from the backend after all three presses, so unchanged counts mean neither the
		// like nor the comment reached it.
		GetFeaturedDetailRes.GetFeaturedDetailResult now = Wait.forWork(new WorkGetFeaturedDetail("3007")).getResponse().getResult();
		assertEquals("0", now.getLikeCount());
		assertEquals("2", now.getCommentCount());
		assertNull(FeaturedMgr.getInstance(detail).getFeaturedDVO("3007"));
	}

}
