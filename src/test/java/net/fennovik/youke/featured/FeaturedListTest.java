/*
 * Checks the featured list screen against the backend. Opened from MainActivity's featured button,
 * the list shows ten items newest first. One pull-up appends five more with no repeats and leaves
 * only pull-from-start, and the sort and category popups reorder and filter the list. A second
 * test stops BackendServer and checks that a pull-up after the failed first load still ends. A
 * third test queues Hold works to stall the app's worker, so that the popular-order request is
 * still unanswered when the events filter replaces it, and checks that its late answer adds no
 * rows.
 */
package net.fennovik.youke.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.ui.featured.activities.FeaturedActivity;
import net.fennovik.youke.ui.home.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The featured tab lists the newest items, pages on pull-up, and filters by the backend's categories and order. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedListTest {

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void featuredTabPagesNewestFirstThenSortsAndFilters() {
		MainActivity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.btnFeatured).performClick();
		FeaturedActivity featured = Screens.openNext(FeaturedActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) featured.findViewById(R.id.listView);
		ListView list = ptr.getRefreshableView();
		// The first page must hold exactly ten titles.
		assertTrue("first page of ten", Shown.until(() -> Shown.featuredTitles(list).size() == 10));
		assertEquals(Arrays.asList("新用户礼包", "冬季优惠活动", "免费WiFi使用方法"), Shown.featuredTitles(list).subList(0, 3));

		Pull.up(ptr);
		// The second page brings the list to 15 titles.
		assertTrue("second page appended", Shown.until(() -> Shown.featuredTitles(list).size() == 15));
		List<String> all = Shown.featuredTitles(list);
		// Fifteen distinct titles prove the second page repeated none of the first.
		assertEquals(15, all.stream().distinct().count());
		assertEquals("会员日双倍积分", all.get(14));
		// A mode of only PULL_FROM_START means pull-up paging is off after the last page.
		assertEquals("nothing more to pull", PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		// Row 1 of the two sort options is popularity, as tvSort confirms below.
		choose(featured, R.id.linearSort, 1, 2);
		assertTrue("the liked item first", Shown.until(() -> Shown.featuredTitles(list(featured)).indexOf("明洞一日游") == 0));
		assertEquals(featured.getString(R.string.popularity_sort), text(featured, R.id.tvSort));

		// Row 4 of the six category rows is the events category, as the 活动 label confirms.
		choose(featured, R.id.linearCategory, 4, 6);
		// The filtered list must be exactly these three event titles, in order.
		assertTrue("events only", Shown.until(() -> Shown.featuredTitles(list(featured)).equals(Arrays.asList("新用户礼包", "冬季优惠活动", "会员日双倍积分"))));
		assertEquals("活动", text(featured, R.id.tvCategory));
	}

	@Test
	public void pullUpAfterAFailedFirstLoadEndsThePull() {
		// With the server stopped, the first page's request fails.
		BackendServer.stop();
		Screens.onTop(new ComponentName(RuntimeEnvironment.getApplication(), FeaturedActivity.class)); // the failure's popup asks for the phone's top screen
		// Screens.start hands back the controller, so the test can end the screen's lifecycle
		// itself.
		ActivityController<FeaturedActivity> featured = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FeaturedActivity.class));
		PullToRefreshListView ptr = (PullToRefreshListView) featured.get().findViewById(R.id.listView);
		Wait.forQueuedWorks(); // the first page cannot be fetched
		Pull.up(ptr);
		// The pull must end even though no first page ever arrived.
		assertTrue("the pull ends", Wait.until(() -> !ptr.isRefreshing()));
		featured.pause().stop().destroy();
	}

	@Test
	public void aNewListTakesNoRowsFromTheAnswerToTheListItReplaced() throws Exception {
		ActivityController<FeaturedActivity> screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FeaturedActivity.class));
		FeaturedActivity featured = screen.get();
		Wait.forQueuedWorks(); // the first page and the categories
		// Its constructor calls start, so the hold is queued the moment it is built, ahead of the
		// popular request.
		Hold first = new Hold();
		choose(featured, R.id.linearSort, 1, 2);
		shadowOf(Looper.getMainLooper()).idle(); // the popular list asks behind the first hold
		// The second hold is queued after the popular request but before the events request.
		Hold second = new Hold();
		choose(featured, R.id.linearCategory, 4, 6);
		shadowOf(Looper.getMainLooper()).idle(); // the events list replaces it and asks behind the second
		// Releasing the first hold lets the popular request run, after which the worker reaches
		// the second hold.
		first.release.countDown();
		assertTrue(second.reached.await(10, TimeUnit.SECONDS)); // the popular list's answer has come
		// Idling the main looper delivers the popular answer. Zero rows show that the answer was
		// dropped, since the events list had already replaced the popular one.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Shown.featuredTitles(list(featured)).size());
		// Releasing the second hold lets the events request run, and only its three titles may
		// appear.
		second.release.countDown();
		assertTrue(Shown.until(() -> Shown.featuredTitles(list(featured)).equals(Arrays.asList("新用户礼包", "冬季优惠活动", "会员日双倍积分"))));
		screen.pause().stop().destroy();
	}

	/** A work that holds the app's HTTP worker, and the works queued after it, until released. */
	private static final class Hold extends Work {
		/**
		 * Counted down when doWork begins, so the test knows the worker has reached this hold.
		 */
		final CountDownLatch reached = new CountDownLatch(1);
		/**
		 * Counted down by the test to let doWork return. The ten-second timeout frees the worker
		 * even if the test never releases it.
		 */
		final CountDownLatch release = new CountDownLatch(1);

		Hold() {
			// start is called in the constructor, so building a Hold is enough to queue it.
			start();
		}

		@Override
		public void doWork() {
			reached.countDown();
			try {
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the interruption is not lost when doWork returns.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Opens the toolbar popup behind BUTTON, checks it lists ROWS rows, picks row WHICH and confirms. */
	private static void choose(FeaturedActivity featured, int button, int which, int rows) {
		featured.findViewById(button).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) popup.findViewById(R.id.lv_category);
		// The popup must list exactly ROWS choices before one is picked.
		assertEquals(rows, choices.getAdapter().getCount());
		// The shadow's item click selects the row, and btn_ok then applies the choice.
		shadowOf(choices).performItemClick(which);
		popup.findViewById(R.id.btn_ok).performClick();
	}

	private static ListView list(FeaturedActivity featured) {
		// The list view is looked up afresh on each call, so checks read the screen's current
		// list.
		return ((PullToRefreshListView) featured.findViewById(R.id.listView)).getRefreshableView();
	}

	private static String text(FeaturedActivity featured, int id) {
		// Reads the label of a toolbar text view, such as tvSort or tvCategory.
		return ((android.widget.TextView) featured.findViewById(id)).getText().toString();
	}
}
