/*
 * Opens Main twice and compares the update popup against the installed version. While the
 * installed versionName matches what the backend announces, no popup appears. After the shadow
 * package's versionName is lowered to 0.9.0, the update popup shows the announced version. Its OK
 * button starts a view intent for the store URL, closes the popup and leaves Main open.
 */
package net.fennovik.youke.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.ui.common.popup.PopupAppUpdateConfirmCancel;
import net.fennovik.youke.ui.home.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** On start Main compares the backend's Android version with the installed one. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {
	/**
	 * The Robolectric application, used both to start Main and to reach the shadow package
	 * manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A JUnit rule field, so the test runs inside its own Backend.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void anOlderInstallIsOfferedTheUpdateTheCurrentOneIsNot() {
		// The backend announces the manifest's versionName (1.0.0): the installed one is current.
		MainActivity main = Screens.open(new Intent(app, MainActivity.class));
		ViewPager banners = (ViewPager) main.findViewById(R.id.pager);
		assertTrue("the banners, asked after the version, came", Wait.until(() -> banners.getAdapter() != null));
		// An always-true wait, used as one more settle step so that queued work can run before the
		// dialog record is read.
		Wait.until(() -> true);
		assertNull("no popup for the current version", ShadowDialog.getLatestDialog());
		// Finishes the first Main before the version is lowered, so the popup looked for next
		// comes from the second one.
		main.finish();

		// The shadow package manager's stored PackageInfo is changed in place, so the next Main
		// reads 0.9.0 as installed.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
		MainActivity old = Screens.open(new Intent(app, MainActivity.class));
		assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof PopupAppUpdateConfirmCancel));
		Dialog popup = ShadowDialog.getLatestDialog();
		// The message is the announced version followed by the title string, e.g. 1.0.0 and then
		// the title.
		assertEquals("1.0.0" + app.getString(R.string.update_popup_title),
				((TextView) popup.findViewById(R.id.txt_message)).getText().toString());
		popup.findViewById(R.id.btn_ok).performClick();
		Intent market = Screens.next();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Constants.APP_STORE_BAIDU_URL, market.getDataString());
		// OK closes the popup but does not finish Main.
		assertTrue(!popup.isShowing() && !old.isFinishing());
	}
}
