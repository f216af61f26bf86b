/*
 * Checks the two ways out of an account on the profile screen: disconnecting QQ, and leaving
 * Youke. Each case signs in through QQ with the seeded id, waits until the chat login and the
 * member push topic are in place, then opens the profile through the account screen. Being signed
 * out is judged by the same four signs each time: an empty Youke id, not logged in, the anonymous
 * topic without the member one, and no current chat user. Leaving must also make the backend
 * forget the user, and must keep everything when the backend is down.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.xiaomi.mipush.sdk.PushService;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.popup.PopupNetworkServerErrorConfirm;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.home.activities.MainActivity;
import net.fennovik.youke.ui.my.activities.MyActivity;
import net.fennovik.youke.ui.my.activities.MyProfileActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import standin.backend.BackendServer;

/** Disconnecting and leaving Youke from the account screen. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
	/**
	 * Application context that the profile and login managers are fetched with and whose package
	 * names the push service's records.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		// Each case starts from an empty chat server holding only youke_u2, the account signIn
		// expects as the current chat user once the seeded QQ id is logged in.
		EMChatServer.reset();
		EMChatServer.createAccount("youke_u2", "pw2");
	}

	@Test
	public void disconnectAndLeaveClearTheProfileTopicsAndChat() throws Exception {
		signIn();
		MyProfileActivity profile = profileScreen();
		// QQ is the only linked account here, so disconnecting it counts as a full sign-out; the
		// connect button coming back marks the disconnect as done.
		profile.findViewById(R.id.btnDisconnectQQ).performClick();
		assertTrue(Wait.until(() -> profile.findViewById(R.id.btnConnectQQ).getVisibility() == View.VISIBLE));
		assertSignedOut();
		// Closes this profile so the second half works on a fresh one.
		profile.finish();

		signIn();
		MyProfileActivity again = profileScreen();
		// Leaving asks for confirmation first; the OK button of the latest dialog carries it out.
		again.findViewById(R.id.btnLeaveYouke).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_ok).performClick();
		assertTrue(Wait.until(again::isFinishing));
		// After leaving, the profile finishes and the next screen started is home.
		assertEquals(MainActivity.class.getName(), Screens.next().getComponent().getClassName());
		assertSignedOut();
		// Signing in again with the same QQ id must not give Youke id 2 back; a new id shows the
		// backend dropped the old account.
		SignIn.qq(SignIn.SEED_QQ_ID);
		assertNotEquals("the backend forgot user 2: the QQ id signs up anew", "2", MyProfileMgr.getInstance(app).getYoukeId());
	}

	@Test
	public void leavingWhileTheBackendIsDownKeepsTheAccount() throws Exception {
		signIn();
		MyProfileActivity profile = profileScreen();
		Screens.onTop(profile.getComponentName()); // the error popup looks at the phone's top task
		// With the backend stopped, the leave request cannot succeed.
		BackendServer.stop();
		profile.findViewById(R.id.btnLeaveYouke).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// A condition that never holds just lets the full 1500 wait run, giving the failed request
		// time to report back before the checks.
		Wait.until(() -> false, 1500);
		assertFalse(profile.isFinishing());
		// Drains every started screen; each must be the server error popup, so home was never
		// opened.
		for (Intent next = Screens.next(); next != null; next = Screens.next()) {
			assertEquals("only the server error popup, not home", PopupNetworkServerErrorConfirm.class.getName(), next.getComponent().getClassName());
		}
		// The account survives: the Youke id stays 2 and QQ still shows as connected.
		assertEquals("2", MyProfileMgr.getInstance(app).getYoukeId());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.btnDisconnectQQ).getVisibility());
	}

	private void signIn() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		// Sign-in is only done once both the chat login as youke_u2 and the member topic have
		// taken effect; both finish later, so both are polled.
		assertTrue(Wait.until(() -> "youke_u2".equals(EMChatManager.getInstance().getCurrentUser()) && topics().contains("member")));
	}

	private void assertSignedOut() {
		MyProfileMgr me = MyProfileMgr.getInstance(app);
		// The id and login flag are read at once, while the topic swap and chat logout are polled
		// because they complete later.
		assertEquals("", me.getYoukeId());
		assertFalse(LoginMgr.getInstance(app).isLogined());
		assertTrue("back to the anonymous topic", Wait.until(() -> topics().contains("anonymous") && !topics().contains("member")));
		assertTrue("out of chat", Wait.until(() -> EMChatManager.getInstance().getCurrentUser() == null));
	}

	private Set<String> topics() {
		return PushService.getInstance().getTopics(app.getPackageName());
	}

	private MyProfileActivity profileScreen() {
		// Reaches the profile as a user does: open the account screen, tap its profile row, then
		// take the profile activity it starts.
		MyActivity my = Screens.open(new Intent(app, MyActivity.class));
		my.findViewById(R.id.linearMyProfile).performClick();
		return Screens.openNext(MyProfileActivity.class);
	}
}
