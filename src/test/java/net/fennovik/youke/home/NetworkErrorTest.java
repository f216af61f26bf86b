/*
 * Drives the app under Robolectric against the test backend, stops that backend mid-session and
 * checks which error popup the failing request starts, and that it starts only once. Each test
 * reaches a more-panel screen through fromMain and waits until its list holds backend rows. It
 * then breaks the backend, and for the connect case also clears the active network, before
 * triggering a request. popupStarted is the shared check: it waits for one started intent, checks
 * its class and task flags, then waits a short span more and asserts nothing else was started.
 * Screens.onTop is called for each screen as it comes to the front, before the action that may
 * raise a popup.
 */
package net.fennovik.youke.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.popup.PopupNetworkConnectErrorConfirm;
import net.fennovik.youke.ui.common.popup.PopupNetworkServerErrorConfirm;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.more.activities.NoticeActivity;
import net.fennovik.youke.ui.more.activities.QnAActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import standin.backend.BackendServer;

/**
 * A request that fails shows the popup that names the failure, once, and OK closes it. The popups ask the
 * phone which activity is on top; Robolectric's ActivityManager knows no tasks, so the test tells it, as a phone would.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {
	/**
	 * Application context, used to read the expected popup strings and to reach the connectivity
	 * service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Backend rule for every test; each test relies on the backend answering until it calls
	 * BackendServer.stop().
	 */
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void serverDownShowsTheServerPopupOnceAndOkClosesIt() {
		// The QnA list must be filled before the backend stops, so the failure comes from a later
		// request and not from the first load.
		QnAActivity qna = Screens.open(fromMain(R.id.btnQnA, QnAActivity.class));
		Screens.onTop(qna.getComponentName());
		assertTrue(Wait.until(() -> shown((PullToRefreshListView) qna.findViewById(R.id.listView))));
		// From here every request fails; the store-info tab click below sends the first one.
		BackendServer.stop();
		qna.findViewById(R.id.btnStoreInfo).performClick();
		PopupNetworkServerErrorConfirm popup = Screens.open(popupStarted(PopupNetworkServerErrorConfirm.class));
		assertEquals(app.getString(R.string.popup_network_server_error_message), text(popup));
		// Marks the popup as the top screen before the second request fails, which is the state
		// the "no second popup" assertion is checked in.
		Screens.onTop(popup.getComponentName());

		qna.findViewById(R.id.btnServiceAndEtc).performClick(); // a request already on its way fails too
		// Waits a fixed second with a condition that never holds, giving the second failure time
		// to start a popup if it would.
		Wait.until(() -> false, 1000);
		assertNull("no second popup over the first", Screens.next());
		// OK finishes the popup; after that, a new failure must raise the popup again, as the last
		// steps check.
		popup.findViewById(R.id.btn_ok).performClick();
		assertTrue(popup.isFinishing());

		// QnA is on top again, so the failure of the coupon request must start a fresh popup;
		// popupStarted's own asserts are the check here.
		Screens.onTop(qna.getComponentName());
		qna.findViewById(R.id.btnCouponBenefit).performClick();
		popupStarted(PopupNetworkServerErrorConfirm.class);
	}

	@Test
	public void noNetworkShowsTheConnectPopup() {
		// Notices are reached the same way, and the list's first page must load while the backend
		// is still up.
		NoticeActivity notices = Screens.open(fromMain(R.id.btnNotice, NoticeActivity.class));
		Screens.onTop(notices.getComponentName());
		PullToRefreshListView list = (PullToRefreshListView) notices.findViewById(R.id.listView);
		assertTrue(Wait.until(() -> shown(list)));
		BackendServer.stop();
		// Clearing the active network info as well is what makes the expected popup the connect
		// one rather than the server one.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Pulling down reloads the list, which sends the failing request.
		Pull.down(list);
		PopupNetworkConnectErrorConfirm popup = Screens.open(popupStarted(PopupNetworkConnectErrorConfirm.class));
		assertEquals(app.getString(R.string.popup_network_connect_error_message), text(popup));
		popup.findViewById(R.id.btn_ok).performClick();
		assertTrue(popup.isFinishing());
	}

	/** Main (which turns offline mode off), its more panel and the tap on ITEM; Main stops as SCREEN covers it. */
	private Intent fromMain(int item, Class<? extends Activity> screen) {
		// setup() runs Main through create, start and resume, so its views and click handlers
		// exist before the taps.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		Screens.onTop(main.get().getComponentName());
		main.get().findViewById(R.id.btnMore).performClick();
		main.get().findViewById(item).performClick();
		// The intent Main's tap started; its class is checked against SCREEN before it is
		// returned.
		Intent next = Screens.next();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Pausing and stopping Main matches it being covered by the new screen.
		main.pause().stop();
		return next;
	}

	/** The list shows what the backend answered. */
	private static boolean shown(PullToRefreshListView list) {
		// True once the adapter holds more items than its headers and footers together. For
		// example, one header, one footer and a count of 3 is true; a count of 2 is still empty.
		return list.getRefreshableView().getCount() > list.getRefreshableView().getHeaderViewsCount() + list.getRefreshableView().getFooterViewsCount();
	}

	private static String text(Activity popup) {
		// Reads the popup's message from its txt_message view.
		return ((TextView) popup.findViewById(R.id.txt_message)).getText().toString();
	}

	/** The one popup the failure started: a new task, brought to the front if already there. */
	private static Intent popupStarted(Class<? extends Activity> popup) {
		// A one-slot array lets the lambda keep the intent it polled, since a lambda may only
		// capture effectively final locals.
		Intent[] started = new Intent[1];
		assertTrue(Wait.until(() -> (started[0] = Screens.next()) != null));
		assertEquals(popup.getName(), started[0].getComponent().getClassName());
		// Masks out every other flag, so only these two are compared, and both must be set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,
				started[0].getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		// A fixed half-second wait with a condition that never holds; after it, no further started
		// intent may be queued.
		Wait.until(() -> false, 500);
		assertNull("once", Screens.next());
		return started[0];
	}
}
