/*
 * Without any sign-in, tapping a category icon and tapping the toolbar's download button each open
 * only the sign-in confirmation. OK on it opens the profile screen, which the test closes. After a
 * fixed pause, the test checks three places for any download: all 10 categories are still offered,
 * category 1 has no downloaded phrases, and the backend saved nothing for "translate 1".
 */
package net.fennovik.youke.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.my.activities.MyProfileActivity;
import net.fennovik.youke.ui.translate.activities.TranslateCategoryActivity;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** Downloads need a signed-in user: signed out, a category tap and the toolbar's save only ask to sign in. */
@RunWith(RobolectricTestRunner.class)
public class TranslateSignedOutTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void downloadsAskToSignInFirst() {
		TranslateCategoryActivity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), TranslateCategoryActivity.class));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		assertTrue(Wait.until(() -> Cells.named(list, "问候") != null));

		Cells.named(list, "问候").findViewById(R.id.btnIcon).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PopupConfirmLogin);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Finishing the profile screen brings the category screen back in front for the toolbar
		// tap.
		Screens.openNext(MyProfileActivity.class).finish();

		screen.findViewById(R.id.showBtnDownload).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PopupConfirmLogin);
		// The condition is never true, so this is a plain pause for the 500 limit. It gives a
		// wrongly started download time to show before the checks, and its result is ignored.
		Wait.until(() -> false, 500);
		// All ten categories must still be offered for download.
		assertEquals(10, TranslateMgr.getInstance(screen).getTranslateCategoryDownloadingList().size());
		assertEquals(0, TranslateMgr.getInstance(screen).getTranslateDownloadedList(1).size());
		assertEquals(0, BackendServer.saveCount("translate 1"));
	}
}
