/*
 * Saves three featured items through their detail screens while online, then stops the backend
 * server and checks the saved list read from the local database. The test opens one saved item's
 * detail, sends it to the background and back twice, and checks that its header count stays at
 * one. It then deletes an item in edit mode, cancelling first and then confirming, and checks both
 * the list and the database.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.db.dvo.FeaturedDVO;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.featured.scenarios.FeaturedMgr;
import net.fennovik.youke.ui.my.activities.MySaveAsActivity;
import net.fennovik.youke.ui.my.activities.MySaveAsDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;

/** Featured items saved earlier, read offline: detail (its header once however often it returns) and delete. */
@RunWith(RobolectricTestRunner.class)
public class SavedTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		SignIn.qq(SignIn.SEED_QQ_ID);
		// Saved in this order, so the list, newest first, reads 3007, 3004, 3001.
		for (String idx : new String[] {"3001", "3004", "3007"}) {
			save(idx);
		}
		BackendServer.stop(); // offline from here
	}

	@Test
	public void savedItemsOfflineDetailOnceAndDelete() {
		MySaveAsActivity saved = Flow.fromMy(R.string.my_save_as, MySaveAsActivity.class);
		ListView list = (ListView) saved.findViewById(R.id.listView);
		assertEquals(Arrays.asList("3007", "3004", "3001"), saved(list));

		// Row 1 is 3004; the tap starts the saved-item detail, which is built here from the
		// started intent.
		Lists.tap(list, 1);
		ActivityController<MySaveAsDetailActivity> detail = Robolectric.buildActivity(MySaveAsDetailActivity.class,
				Flow.started(MySaveAsDetailActivity.class)).setup();
		ListView page = (ListView) detail.get().findViewById(R.id.lvDetail);
		// Footer count taken before the restarts, to compare after.
		int footers = page.getFooterViewsCount();
		assertEquals("人气美食TOP5", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
		for (int i = 0; i < 2; i++) { // the user leaves for another app and comes back
			// Two stop and restart rounds, so any header added again on restart would show in the
			// count below.
			detail.pause().stop().restart().start().resume();
			Wait.until(() -> true);
		}
		assertEquals("one header", 1, page.getHeaderViewsCount());
		assertEquals(footers, page.getFooterViewsCount());
		detail.pause().stop().destroy();

		saved.findViewById(R.id.showBtnEdit).performClick();
		// Row 0 is 3007, the item deleted below.
		Lists.tap(list, 0);
		saved.findViewById(R.id.btnDelete).performClick();
		// Cancel keeps all three rows, and the row stays checked for the confirmed delete.
		Lists.confirm(false);
		assertEquals("Cancel deletes nothing", 3, saved(list).size());
		saved.findViewById(R.id.btnDelete).performClick();
		Lists.confirm(true);
		assertEquals(Arrays.asList("3004", "3001"), saved(list));
		// Removed from the local database as well, not only from the list.
		assertNull("gone from the DB", FeaturedMgr.getInstance(app).getFeaturedDVO("3007"));
	}

	/** The user saves a featured item from its detail screen. */
	private void save(String idx) {
		// Only the index is set on the item passed to the detail screen.
		GetFeaturedListRes.Featured item = new GetFeaturedListRes.Featured();
		item.setFeaturedIdx(idx);
		FeaturedDetailActivity detail = Screens.open(new Intent(app, FeaturedDetailActivity.class)
				.putExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM, item));
		// Waits up to 30000 ms for the comments fragment, taken as the sign the detail screen is
		// built, before using the save button.
		assertTrue(Wait.until(() -> fragment(detail, R.id.featuredDetailCommentsFragment) != null, 30000));
		ImageView button = (ImageView) fragment(detail, R.id.featuredDetailMainFragment).getView().findViewById(R.id.btnSaveAs);
		button.performClick();
		// The button's icon switching to the saved resource confirms the save.
		assertTrue("saved " + idx, Wait.until(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.icon_save_as_y, 30000));
		// Closed so the next save opens a fresh detail screen.
		detail.finish();
	}

	/**
	 * Fragment of the detail screen by its container id, or null while none is added there.
	 */
	private static Fragment fragment(FeaturedDetailActivity detail, int id) {
		return detail.getSupportFragmentManager().findFragmentById(id);
	}

	/**
	 * Featured indices of the adapter items as strings, header and footer rows skipped.
	 */
	private static List<String> saved(ListView list) {
		return Lists.<FeaturedDVO>items(list, f -> String.valueOf(f.getFeaturedIdx()));
	}
}
