/*
 * Covers two behaviours of Main. On start with an e-mail session, meaning an address set,
 * mustLoginEmail on and not yet logged in, Main signs in. It then opens nickname setting only when
 * the profile has no nickname. Back first closes the open more panel, then shows the exit toast,
 * and finishes Main only on a second press within the window. Four seconds later a press just asks
 * again, and a press one second after that exits.
 */
package net.fennovik.youke.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.scenarios.EmailLoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.my.activities.MyNickNameSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Rules the main screen rests on: the e-mail session's nickname check on start, and Back on Main. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {
	/**
	 * The Robolectric application, used to start Main and to reach the profile and login managers.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * A JUnit rule field, so each test runs inside its own Backend.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void anEmailSessionWithoutNicknameIsAskedForOneOnStart() {
		emailSession("xiaoming@mail.example"); // seed user 1 has a nickname
		MainActivity main = main();
		// The e-mail sign-in counts as done once EmailLoginMgr reports it; the nickname decision
		// follows it.
		assertTrue(Wait.until(() -> EmailLoginMgr.getInstance(app).isLogined()));
		// A condition that never holds, so the wait runs its full 500 and gives a nickname screen
		// time to start before asserting that none did.
		Wait.until(() -> false, 500);
		assertNull("a nickname: nothing to ask", Screens.next());
		main.finish();

		emailSession("later@mail.example"); // confirmed before, never chose a nickname
		main();
		Intent[] next = new Intent[1];
		assertTrue(Wait.until(() -> (next[0] = Screens.next()) != null));
		assertEquals(MyNickNameSettingActivity.class.getName(), next[0].getComponent().getClassName());
		// The second user's profile nickname comes back empty.
		assertEquals("", MyProfileMgr.getInstance(app).getKnickName());
	}

	@Test
	public void backClosesTheMorePanelThenExitsOnASecondPressWithinThreeSeconds() {
		MainActivity main = main();
		View more = main.findViewById(R.id.homeMoreView);
		// Opens the more panel so the first Back has something to close.
		main.findViewById(R.id.btnMore).performClick();
		assertEquals(View.VISIBLE, more.getVisibility());
		back(main);
		assertEquals("the first Back closes the panel", View.GONE, more.getVisibility());
		assertFalse(main.isFinishing());

		back(main);
		assertEquals(main.getString(R.string.app_exit_confirm), ShadowToast.getTextOfLatestToast());
		// idleFor moves the main looper's clock 4 s past the exit toast, beyond the window, so the
		// next press only asks again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		back(main);
		assertFalse("too late: asks again", main.isFinishing());
		// One second after that press is inside its new window, so this press exits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		back(main);
		assertTrue(main.isFinishing());
	}

	/** The phone's Back key, pressed and let go. */
	private static void back(MainActivity main) {
		// Both a down and an up event are sent, so the activity sees a whole press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private MainActivity main() {
		return Screens.open(new Intent(app, MainActivity.class));
	}

	/** What an earlier e-mail sign-in left in the profile. */
	private void emailSession(String email) {
		// clear empties the profile first so nothing of an earlier user stays; logged-in is then
		// set false so Main has to sign in by e-mail itself.
		MyProfileMgr me = MyProfileMgr.getInstance(app);
		me.clear();
		me.setEmail(email);
		me.setMustLoginEmail(true);
		EmailLoginMgr.getInstance(app).setLogined(false);
	}
}
