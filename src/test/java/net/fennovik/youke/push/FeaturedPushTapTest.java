/*
 * Checks that tapping a featured push's notification opens that item's detail. The first push, for
 * item 3007, is tapped with only home open; the second, for 3002, is tapped while that detail is
 * still up. The second tap must reuse the open detail by reordering it to the front, and that
 * detail then gives way to a new detail showing 3002 and its rows. Each arrival with push type 0
 * also starts the text popup, which is taken from the started screens before the tap so the detail
 * is next.
 */
package net.fennovik.youke.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.push.PushConstant;
import net.fennovik.youke.ui.common.popup.PopupPushText;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.home.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A tap on a featured push's notification opens that item's detail, also over an open detail of another item. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedPushTapTest {
	/**
	 * The anonymous topic, which the app subscribes to on its own at start.
	 */
	private static final String ANON = PushConstant.PUSH_TOPIC_ANONYMOUS;

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void tappedNotificationOpensTheItemAlsoOverAnOpenDetailOfAnother() {
		ActivityController<MainActivity> main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Waits for the start's subscription; a publish sent before it would reach no device and
		// fail the send assertion.
		Push.subscribed(ANON);
		MiPushMessage first = Push.notification(ANON, Push.featured("3007", "0"), "地铁乘车小贴士", "坐地铁不迷路");
		// The type 0 popup started on arrival is taken here so the tap's detail is the next
		// started screen.
		Screens.started(PopupPushText.class);
		Push.click(first);
		ActivityController<FeaturedDetailActivity> detail = Screens.go(main, FeaturedDetailActivity.class);
		// The headline fills in after the item loads, so it is polled for up to 30000.
		assertTrue(Wait.until(() -> "地铁乘车小贴士".equals(headline(detail.get())), 30000));

		// a second push while that detail is open: the tap brings the open detail to the front with the new item
		MiPushMessage second = Push.notification(ANON, Push.featured("3002", "0"), "弘大夜生活", "今晚去弘大！");
		Screens.started(PopupPushText.class);
		Push.click(second);
		Intent tapped = Screens.started(FeaturedDetailActivity.class);
		// The tap's intent carries the 3002 item as a parcelable Featured.
		assertEquals("3002", ((GetFeaturedListRes.Featured) tapped.getParcelableExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM)).getFeaturedIdx());
		assertTrue("reorders the open detail", (tapped.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		detail.newIntent(tapped); // the system hands a reordered activity the new intent
		// Handed the new intent, the open detail finishes and starts a fresh detail for the new
		// item, which is taken next.
		assertTrue("the open detail gives way", detail.get().isFinishing());
		ActivityController<FeaturedDetailActivity> pushed = Screens.start(Screens.started(FeaturedDetailActivity.class));
		assertTrue("the pushed item", Wait.until(() -> "弘大夜生活".equals(headline(pushed.get())), 30000));
		ListView rows = (ListView) pushed.get().findViewById(R.id.listView);
		// The first row below the list's headers, built straight from the adapter, must show the
		// pushed item's entry.
		assertEquals("its rows", "弘大夜生活（1）", Push.text(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows), R.id.title));
	}

	/** The title the detail's main header shows. */
	private static String headline(FeaturedDetailActivity detail) {
		// Null until the main fragment exists and has a view, so polling callers keep waiting
		// instead of failing.
		Fragment f = detail.getSupportFragmentManager().findFragmentById(R.id.featuredDetailMainFragment);
		return f == null || f.getView() == null ? null : ((TextView) f.getView().findViewById(R.id.title)).getText().toString();
	}
}
