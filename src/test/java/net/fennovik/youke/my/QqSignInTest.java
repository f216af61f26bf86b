/*
 * Signs in with QQ from the profile screen using the seed user's QQ id and follows the sign-in to
 * its effects: the backend login and local profile, the push service's alias and topics, and the
 * chat login. The chat server is reset before each test and given the account the app must end up
 * logged in to.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.tencent.tauth.Tencent;
import com.xiaomi.mipush.sdk.PushService;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.activities.MyActivity;
import net.fennovik.youke.ui.my.activities.MyProfileActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** QQ sign-in from the account screen: backend login, profile, push alias and topic, chat account. */
@RunWith(RobolectricTestRunner.class)
public class QqSignInTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		// Each test starts from a reset chat server.
		EMChatServer.reset();
	}

	@Test
	public void qqSignsInTheSeedUserAndLogsInToItsChatAccount() throws Exception {
		// Created before sign-in, so the chat login checked at the end has an account to use.
		EMChatServer.createAccount("youke_u2", "pw2");
		// Makes QQ report this id as signed in for the app's QQ id.
		Tencent.setSignedInUser(app, MyProfileActivity.QQ_APP_ID, "QQ20001");
		MyProfileActivity profile = profileScreen();
		profile.findViewById(R.id.btnConnectQQ).performClick();

		// The disconnect button showing marks the end of the QQ connect.
		assertTrue(Wait.until(() -> profile.findViewById(R.id.btnDisconnectQQ).getVisibility() == View.VISIBLE));
		MyProfileMgr me = MyProfileMgr.getInstance(app);
		assertEquals("2", me.getYoukeId());
		assertEquals("旅行家", me.getKnickName());
		// The push alias is the user id with a u in front, the member topic is set and the
		// anonymous topic is not.
		assertTrue(Wait.until(() -> "u2".equals(PushService.getInstance().getAlias(app.getPackageName()))
				&& PushService.getInstance().getTopics(app.getPackageName()).contains("member")
				&& !PushService.getInstance().getTopics(app.getPackageName()).contains("anonymous")));
		assertTrue(Wait.until(() -> "youke_u2".equals(EMChatManager.getInstance().getCurrentUser())));
		// No screen follows, so the nickname screen was not opened for this user, who already has
		// a nickname.
		assertNull("a user with a nickname is not asked for one", Screens.next());
	}

	/**
	 * Opens My and taps the profile row, returning the profile screen that tap starts.
	 */
	private MyProfileActivity profileScreen() {
		MyActivity my = Screens.open(new Intent(app, MyActivity.class));
		my.findViewById(R.id.linearMyProfile).performClick();
		return Screens.openNext(MyProfileActivity.class);
	}
}
