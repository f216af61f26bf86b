/*
 * Follows one featured item from the list through its detail's save into My > saved. The save is
 * confirmed three ways before moving on: the icon turns to icon_save_as_y, the backend counts one
 * save for 3008, and the banner file exists with content. The backend then stops, and the saved
 * list and saved detail must still show the title, the body, the two section titles and the single
 * comment. This proves those screens read the stored copy.
 */
package net.fennovik.youke.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.utils.FileMgr;
import net.fennovik.youke.ui.featured.activities.FeaturedActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.my.activities.MyActivity;
import net.fennovik.youke.ui.my.activities.MySaveAsActivity;
import net.fennovik.youke.ui.my.activities.MySaveAsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import standin.backend.BackendServer;

/** The detail's save stores the item with its files; My > saved shows it with the same text while offline. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedSaveAsTest {

	/**
	 * A JUnit rule field, so each test runs inside its own Backend.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void savedItemShowsInMySavedOfflineWithItsText() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		FeaturedActivity featured = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FeaturedActivity.class));
		ListView rows = ((PullToRefreshListView) featured.findViewById(R.id.listView)).getRefreshableView();
		// featuredSlot only sees slots already laid out, so the click waits until that title's
		// slot is on screen.
		assertTrue(Shown.until(() -> Shown.featuredSlot(rows, "退税攻略：Don't miss it") != null));
		Shown.featuredSlot(rows, "退税攻略：Don't miss it").performClick();
		FeaturedDetailActivity detail = Screens.openNext(FeaturedDetailActivity.class);
		// The comments fragment is awaited as the sign that the detail finished loading before its
		// main header is read.
		assertTrue("comments loaded", Shown.until(() -> FeaturedDetailTest.fragment(detail, R.id.featuredDetailCommentsFragment) != null));
		ImageView save = (ImageView) FeaturedDetailTest.fragment(detail, R.id.featuredDetailMainFragment).findViewById(R.id.btnSaveAs);
		// The item starts unsaved, so the later change to icon_save_as_y is the click's effect.
		assertEquals(R.drawable.icon_save_as, shadowOf(save.getDrawable()).getCreatedFromResId());

		save.performClick();
		assertTrue("saved", Shown.until(() -> shadowOf(save.getDrawable()).getCreatedFromResId() == R.drawable.icon_save_as_y));
		assertTrue("the backend counts the save", Shown.until(() -> BackendServer.saveCount("featured 3008") == 1));
		// File.length() is 0 for a missing file, so this fails both when the banner was never
		// written and when it is empty.
		assertTrue("banner downloaded", new File(FileMgr.FEATURED_FOLDER + "3008/BannerImage.kayo").length() > 0);

		MyActivity my = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
		ListView menu = (ListView) my.findViewById(R.id.listView);
		// The saved entry is found by its label text, not a fixed row; if the label were absent
		// indexOf gives -1 and getView below would fail.
		int savedRow = Shown.column(menu, R.id.tvContent).indexOf(my.getString(R.string.my_save_as));
		// The click goes to the row's layoutItem view, so the menu row is built through the
		// adapter and that inner view is clicked.
		menu.getAdapter().getView(savedRow, null, menu).findViewById(R.id.layoutItem).performClick();
		// Stopped before the saved screens open, so everything they show must come from what the
		// save stored.
		BackendServer.stop();

		MySaveAsActivity saved = Screens.openNext(MySaveAsActivity.class);
		ListView list = (ListView) saved.findViewById(R.id.listView);
		assertEquals(Collections.singletonList("退税攻略：Don't miss it"), Shown.column(list, R.id.tvTitle));
		shadowOf(list).performItemClick(0);
		MySaveAsDetailActivity one = Screens.openNext(MySaveAsDetailActivity.class);
		ListView page = (ListView) one.findViewById(R.id.lvDetail);
		assertEquals("退税攻略：Don't miss it", Shown.text(page, R.id.tvTitle));
		assertEquals("退税攻略：Tourists' must-read，为中国游客精心整理的小贴士内容。", Shown.text(page, R.id.tvContent));
		// The id title marks the section headings of the saved detail, two of them here, in order.
		assertEquals(Arrays.asList("退税攻略（1）", "退税攻略（2）"), Shown.column(page, R.id.title));
		// The comment list sits below the detail rows and exists only once scrolled into view;
		// scrollUntil moves half the list height per step, for at most 100 steps.
		assertTrue(Shown.scrollUntil(page, () -> one.findViewById(R.id.lvComment) != null));
		assertEquals(Collections.singletonList("It's really useful!"), Shown.column((ListView) one.findViewById(R.id.lvComment), R.id.tvContent));
	}
}
