/*
 * Checks that the app settings screen hides the logout button while no one is logged in and shows
 * it after a QQ sign-in. After signing in, the test opens settings again from Main and taps logout
 * twice. Cancel on the dialog keeps the login. OK closes the dialog, clears the login and the
 * profile's youke id, and hides the button again.
 */
package net.fennovik.youke.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.more.activities.AppSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings' logout (the beacon switch has BeaconSwitchTest), offered only while logged in, after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Application context used to reach the LoginMgr and MyProfileMgr singletons for the login
	 * checks.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void logoutIsOfferedWhileLoggedInAndAsksFirst() {
		MainActivity main = More.main();
		AppSettingActivity settings = Screens.open(More.tap(main, R.id.btnAppSetting, AppSettingActivity.class));
		assertEquals("logged out: nothing to log out of", View.GONE, settings.findViewById(R.id.btnLogout).getVisibility());
		settings.finish();

		// Sign-in happens after the first settings screen is finished, so the button's visibility
		// is read from a second, freshly opened instance.
		SignIn.qq(SignIn.SEED_QQ_ID);
		AppSettingActivity again = Screens.open(More.tap(main, R.id.btnAppSetting, AppSettingActivity.class));
		View logout = again.findViewById(R.id.btnLogout);
		assertEquals(View.VISIBLE, logout.getVisibility());

		logout.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertTrue("cancel keeps the login", LoginMgr.getInstance(app).isLogined());
		assertEquals(View.VISIBLE, logout.getVisibility());

		logout.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_ok).performClick();
		assertFalse(confirm.isShowing());
		assertFalse(LoginMgr.getInstance(app).isLogined());
		assertEquals("", MyProfileMgr.getInstance(app).getYoukeId());
		assertEquals(View.GONE, logout.getVisibility());
	}
}
