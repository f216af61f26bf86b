/*
 * Opens the notice list under Robolectric against the test backend and checks its paging,
 * expanding rows and NEW marks, and that a failed reload ends the pull. The first test sets the
 * last-visit time in NewContentsMgr, then builds NoticeActivity from the intent More.tap returns
 * and keeps the controller. Later it stops that screen and builds a second one from the same
 * intent to see the marks cleared. Rows are read through More.rows, so header and footer views
 * never count.
 */
package net.fennovik.youke.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.scenarios.NewContentsMgr;
import net.fennovik.youke.ui.more.activities.NoticeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

/** The notices from the more panel: paging by boardIdx, a row's HTML body, the NEW marks. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void noticesPageExpandAndMarkWhatIsNewSinceTheLastVisit() {
		// The last-visit time is set before the screen opens, and it decides which notices count
		// as new.
		NewContentsMgr news = NewContentsMgr.getInstance(app);
		news.setNewNotice("2025-09-30 00:00:00"); // the last visit
		// The controller is kept so the screen can be paused and stopped later in the test.
		ActivityController<NoticeActivity> screen = Robolectric.buildActivity(NoticeActivity.class, More.tap(More.main(), R.id.btnNotice, NoticeActivity.class)).setup();
		NoticeActivity notices = screen.get();

		PullToRefreshListView ptr = (PullToRefreshListView) notices.findViewById(R.id.listView);
		// The first page holds ten notices.
		assertTrue(Wait.until(() -> More.rows(ptr).size() == 10));
		assertEquals("欢迎使用优客", title(More.rows(ptr).get(0)));
		assertEquals("新增济州地区商家", title(More.rows(ptr).get(9)));
		// Pulling up loads the next page, two more notices, bringing the count to twelve.
		Pull.up(ptr);
		assertTrue("the page after boardIdx 102", Wait.until(() -> More.rows(ptr).size() == 12));
		assertEquals("版本更新说明", title(More.rows(ptr).get(11)));
		// Once the second page is in, only pulling from the start remains allowed.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		List<String> fresh = new ArrayList<>();
		for (View row : More.rows(ptr)) {
			if (row.findViewById(R.id.ivNew).getVisibility() == View.VISIBLE) {
				fresh.add(title(row));
			}
		}
		// Three rows were changed after the set date.
		assertEquals("modified after the last visit", 3, fresh.size());
		assertEquals("欢迎使用优客", fresh.get(0));

		// Uses a row the list actually laid out, since More.rows builds new views with getView and
		// a null convertView.
		View row = shownRow(ptr.getRefreshableView());
		WebView body = (WebView) row.findViewById(R.id.content);
		assertEquals(View.GONE, body.getVisibility());
		// Tapping linearMore toggles the WebView body and the selected state of the more view; the
		// loaded HTML holds the notice text.
		row.findViewById(R.id.linearMore).performClick();
		assertEquals(View.VISIBLE, body.getVisibility());
		assertTrue(row.findViewById(R.id.more).isSelected());
		assertTrue(shadowOf(body).getLastLoadData().data.contains("感谢您一直以来对优客的支持"));
		row.findViewById(R.id.linearMore).performClick();
		assertEquals(View.GONE, body.getVisibility());

		// The first screen is paused and stopped before a second is built from the same intent, on
		// which no row may be marked new.
		screen.pause().stop();
		NoticeActivity again = Robolectric.buildActivity(NoticeActivity.class, notices.getIntent()).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) again.findViewById(R.id.listView);
		assertTrue(Wait.until(() -> More.rows(list).size() == 10));
		for (View r : More.rows(list)) {
			assertEquals("nothing is new on the next visit", View.GONE, r.findViewById(R.id.ivNew).getVisibility());
		}
	}

	@Test
	public void failedReloadEndsThePull() {
		// More.open returns the notice screen started from Main's more panel.
		NoticeActivity notices = More.open(R.id.btnNotice, NoticeActivity.class);
		Screens.onTop(notices.getComponentName()); // the failure's popup asks for the phone's top screen
		PullToRefreshListView ptr = (PullToRefreshListView) notices.findViewById(R.id.listView);
		assertTrue(Wait.until(() -> More.rows(ptr).size() == 10));
		// With the backend stopped, the pull-down reload fails; the test requires only that
		// refreshing ends and the ten rows stay.
		BackendServer.stop();
		Pull.down(ptr); // the reload cannot be fetched
		assertTrue("the pull ends", Wait.until(() -> !ptr.isRefreshing()));
		assertEquals("the notices stay", 10, More.rows(ptr).size());
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}

	/** The first notice row on screen. */
	private static View shownRow(ListView list) {
		// Scans the laid-out children and returns the first that has linearMore, passing over any
		// child without it.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.linearMore) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no notice row on screen");
	}
}
