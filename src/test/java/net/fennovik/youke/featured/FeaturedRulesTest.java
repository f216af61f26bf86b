/*
 * Checks two rules of the featured detail screen. An item opened from a push whose first detail
 * has a link image but no link URL gets the event header and no main header, and its save is
 * counted once by the backend. A save made after the backend stops leaves no trace: the icon stays
 * unsaved, FeaturedMgr holds nothing for the item and no writer image file exists. open builds the
 * intent a banner tap carries and is also used by FeaturedSignedOutTest.
 */
package net.fennovik.youke.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetail;
import net.fennovik.youke.ui.common.popup.PopupPushText;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.featured.scenarios.FeaturedMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The rules the featured jobs rest on: which header an item gets, and a save that cannot download. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedRulesTest {

	/**
	 * A JUnit rule field, so each test runs inside its own Backend.
	 */
	@Rule
	public final Backend backend = new Backend();

	/** 3012's first detail has a link image but no link URL: the event header is used, and saving it must not throw. */
	@Test
	public void pushOfAnItemWithOnlyALinkImageShowsTheEventHeaderAndSaves() {
		// The push popup is started directly with the extras a push carries: the item's idx, a
		// title and a message.
		PopupPushText push = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PopupPushText.class)
				.putExtra("index", "3012").putExtra("title", "会员日双倍积分").putExtra("message", "双倍积分"));
		push.findViewById(R.id.btn_yes).performClick();
		FeaturedDetailActivity detail = Screens.openNext(FeaturedDetailActivity.class);
		// The comments fragment is awaited as the sign that the detail finished loading; the
		// header fragments are read only after it.
		assertTrue(Shown.until(() -> FeaturedDetailTest.fragment(detail, R.id.featuredDetailCommentsFragment) != null));
		assertNull("no main header", FeaturedDetailTest.fragment(detail, R.id.featuredDetailMainFragment));
		View event = FeaturedDetailTest.fragment(detail, R.id.featuredDetailEventFragment);
		// Row 0 of the event header's list is the item's first detail, the one with a link image
		// and no link URL.
		View first = Shown.row((ListView) event.findViewById(R.id.listView), 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.ivLink).getVisibility());

		ImageView save = (ImageView) event.findViewById(R.id.btnSaveAs);
		save.performClick();
		// The icon and the stored title are checked only once the backend has counted exactly one
		// save for this item.
		assertTrue("the backend counts the save", Shown.until(() -> BackendServer.saveCount("featured 3012") == 1));
		assertEquals(R.drawable.icon_save_as_y, shadowOf(save.getDrawable()).getCreatedFromResId());
		// FeaturedMgr keeps the saved item under its idx; the stored title must equal the title
		// the push carried.
		assertEquals("会员日双倍积分", FeaturedMgr.getInstance(detail).getFeaturedDVO("3012").getTitle());
	}

	@Test
	public void saveThatCannotDownloadStoresNothing() {
		// Signed in, so the save goes to its download rather than to the sign-in prompt that
		// FeaturedSignedOutTest expects.
		SignIn.qq(SignIn.SEED_QQ_ID);
		FeaturedDetailActivity detail = open("3007");
		ImageView save = (ImageView) FeaturedDetailTest.fragment(detail, R.id.featuredDetailMainFragment).findViewById(R.id.btnSaveAs);
		// The backend stops after the detail has loaded, so only the save's own requests fail.
		BackendServer.stop();
		save.performClick();
		// popupDown is the activity's loading popup; requiring it non-null and not showing means
		// the popup was opened and then closed.
		assertTrue("the loading popup closes", Shown.until(() -> detail.popupDown != null && !detail.popupDown.isShowing()));
		// All three of the following checks must hold: the icon stays icon_save_as, FeaturedMgr
		// has no entry for 3007, and no writer image file was left in the item's folder.
		assertEquals(R.drawable.icon_save_as, shadowOf(save.getDrawable()).getCreatedFromResId());
		assertNull(FeaturedMgr.getInstance(detail).getFeaturedDVO("3007"));
		assertFalse(new java.io.File(net.fennovik.youke.framework.utils.FileMgr.FEATURED_FOLDER + "3007/WriterImage.kayo").exists());
	}

	/** Opens an item's detail as a banner does, and waits for its comments. */
	static FeaturedDetailActivity open(String idx) {
		// Only the idx is set on the item; every other field stays empty.
		GetFeaturedListRes.Featured item = new GetFeaturedListRes.Featured();
		item.setFeaturedIdx(idx);
		FeaturedDetailActivity detail = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FeaturedDetailActivity.class)
				.putExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM, item));
		// Returns only when the comments are in and the main header exists, so callers can read
		// either fragment at once; an item that gets the event header would fail here.
		assertTrue(Shown.until(() -> FeaturedDetailTest.fragment(detail, R.id.featuredDetailCommentsFragment) != null));
		assertNotNull(FeaturedDetailTest.fragment(detail, R.id.featuredDetailMainFragment));
		return detail;
	}
}
