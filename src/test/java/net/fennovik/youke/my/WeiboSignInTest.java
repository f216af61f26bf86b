/*
 * Signs up a new user through Sina Weibo from the profile screen and checks what the sign-up sets
 * up. The Weibo user WB777 is seeded into ShareSDK before the profile opens and connect is tapped.
 * The test then checks that the Weibo button flips to disconnect while QQ stays unconnected, that
 * the chat user and push alias are built from the new Youke id, that the backend stores the chat
 * id and a password, and that the nickname screen follows.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.xiaomi.mipush.sdk.PushService;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.works.user.WorkGetUserInfo;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.activities.MyActivity;
import net.fennovik.youke.ui.my.activities.MyNickNameSettingActivity;
import net.fennovik.youke.ui.my.activities.MyProfileActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Weibo sign-in from the account screen: backend login, profile, push alias and topic, chat account. */
@RunWith(RobolectricTestRunner.class)
public class WeiboSignInTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		// The chat server starts empty, so the chat user seen later must have been registered by
		// this sign-up.
		EMChatServer.reset();
	}

	@Test
	public void weiboSignsUpANewUserAndRegistersAChatAccount() throws Exception {
		ShareSDK.setSignedInUser(app, "SinaWeibo", "WB777");
		MyProfileActivity profile = profileScreen();
		profile.findViewById(R.id.btnConnectSinaWeibo).performClick();

		assertTrue(Wait.until(() -> profile.findViewById(R.id.btnDisconnectSinaWeibo).getVisibility() == View.VISIBLE));
		// Only Weibo is linked, so QQ keeps its connect button.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.btnConnectQQ).getVisibility());
		MyProfileMgr me = MyProfileMgr.getInstance(app);
		assertEquals("WB777", me.getSinaWeiboId());
		// The chat user name is a fixed prefix plus the new Youke id; for id 5 it would be
		// youke___sinaweibo_5.
		String chat = "youke___sinaweibo_" + me.getYoukeId();
		assertTrue(Wait.until(() -> chat.equals(EMChatManager.getInstance().getCurrentUser())));
		// The push alias is u plus the Youke id, e.g. u5 for id 5.
		assertTrue(Wait.until(() -> ("u" + me.getYoukeId()).equals(PushService.getInstance().getAlias(app.getPackageName()))));
		// Reads the user's record back from the backend by running the user info work and taking
		// it once done.
		WorkGetUserInfo stored = Wait.forWork(new WorkGetUserInfo());
		// The comparison ignores case, so the stored id may differ from the chat user name only in
		// letter case.
		assertTrue("the backend keeps the chat id", chat.equalsIgnoreCase(stored.getResponse().getResult().getChattingId()));
		assertFalse(stored.getResponse().getResult().getChattingPassword().isEmpty());
		// A new user is then taken to set a nickname; that screen must be the next one started.
		Screens.openNext(MyNickNameSettingActivity.class);
	}

	private MyProfileActivity profileScreen() {
		MyActivity my = Screens.open(new Intent(app, MyActivity.class));
		my.findViewById(R.id.linearMyProfile).performClick();
		return Screens.openNext(MyProfileActivity.class);
	}
}
