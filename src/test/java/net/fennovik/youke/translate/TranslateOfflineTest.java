/*
 * Runs the translate category screen with the backend out of reach. In the first test no backend
 * is started, so the first page fails and a pull-up must still end its spinner. In the second test
 * the backend runs only until the category list has loaded. It is stopped before a download, which
 * must then report a client error, close its progress popup and leave category 3 undownloaded and
 * still offered. Both tests open the screen through openCategories and detect error popups through
 * started.
 */
package net.fennovik.youke.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.fennovik.youke.Pull;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.popup.PopupNetworkClientErrorConfirm;
import net.fennovik.youke.ui.common.popup.PopupNetworkServerErrorConfirm;
import net.fennovik.youke.ui.common.popup.PopupTranslateDownload;
import net.fennovik.youke.ui.translate.activities.TranslateCategoryActivity;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import standin.backend.BackendServer;

/** The translate screens with the backend out of reach. */
@RunWith(RobolectricTestRunner.class)
public class TranslateOfflineTest {

	/**
	 * Stops the backend after every test, so a server the second test started never carries into
	 * the next test.
	 */
	@After
	public void down() {
		BackendServer.stop();
	}

	@Test
	public void pullUpWithoutANextPageEndsTheSpinner() {
		TranslateCategoryActivity screen = openCategories();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listView);
		// Waits for the failed first page before pulling, so the pull-up acts on a list whose load
		// has already ended in error.
		assertTrue("the first page's request fails", Wait.until(() -> started(PopupNetworkServerErrorConfirm.class)));
		Pull.up(list);
		// Proves that Pull.up really took the from-the-end path, so the spinner check below
		// measures the pull-up and not a refresh.
		assertEquals("a pull-up", PullToRefreshBase.Mode.PULL_FROM_END, list.getCurrentMode());
		assertTrue("the spinner stops", Wait.until(() -> !list.isRefreshing(), 3000));
	}

	@Test
	public void aDownloadWhosePhraseListFailsReportsItAndLeavesTheCategoryToDownload() throws Exception {
		BackendServer.start();
		SignIn.qq(SignIn.SEED_QQ_ID);
		TranslateCategoryActivity screen = openCategories();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		// The category list must load while the backend is up; stopping it afterwards makes only
		// the download's requests fail.
		assertTrue(Wait.until(() -> Cells.named(list, "餐厅") != null));
		BackendServer.stop();

		Cells.named(list, "餐厅").findViewById(R.id.btnIcon).performClick();
		// The newest dialog here is the download confirmation opened by the icon tap, and its OK
		// starts the download.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof PopupTranslateDownload);
		assertTrue("the error popup", Wait.until(() -> started(PopupNetworkClientErrorConfirm.class)));
		assertFalse(progress.isShowing());
		// The assertions treat the cell named 餐厅 as category 3: it has no downloaded phrases, and
		// it remains in the list of categories to download.
		assertEquals(0, TranslateMgr.getInstance(screen).getTranslateDownloadedList(3).size());
		assertTrue("still offered", TranslateMgr.getInstance(screen).getTranslateCategoryDownloadingList().stream().anyMatch(c -> c.getTranslateIdx() == 3));
	}

	/** Opens the category screen as the phone's foreground task (the app's error popups look at the top task). */
	private static TranslateCategoryActivity openCategories() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TranslateCategoryActivity.class);
		// Called before Screens.open, so the screen is already registered as the top task when
		// anything started during open looks for it.
		Screens.onTop(open.getComponent());
		return Screens.open(open);
	}

	private static boolean started(Class<?> popup) {
		// Reads Screens.next() until it gives null, so intents ahead of a match are passed over,
		// and the answer is false once none is left.
		for (Intent next = Screens.next(); next != null; next = Screens.next()) {
			if (next.getComponent().getClassName().equals(popup.getName())) {
				return true;
			}
		}
		return false;
	}
}
