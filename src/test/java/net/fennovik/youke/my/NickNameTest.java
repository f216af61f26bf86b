/*
 * Signs in through QQ as a user the backend does not know, which leads on to the nickname screen,
 * and walks through that screen. An empty field blocks leaving, a name another user holds is
 * refused after the nickname check, and a free name closes the screen. The new name is then
 * checked at the backend, in the local profile and on the My screen, which stays open throughout.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.tauth.Tencent;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.works.my.WorkNickNameCheck;
import net.fennovik.youke.framework.works.user.WorkGetUserInfo;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.activities.MyActivity;
import net.fennovik.youke.ui.my.activities.MyNickNameSettingActivity;
import net.fennovik.youke.ui.my.activities.MyProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new QQ user picks a nickname: a taken one is refused, a free one is registered and shown in My. */
@RunWith(RobolectricTestRunner.class)
public class NickNameTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void takenNameIsRefusedFreeNameIsRegisteredAndShown() {
		// Makes QQ report this id as signed in for the app's QQ id; the backend has no user for
		// it.
		Tencent.setSignedInUser(app, MyProfileActivity.QQ_APP_ID, "QQ-NEW-1");
		MyActivity my = Screens.open(new Intent(app, MyActivity.class));
		my.findViewById(R.id.linearMyProfile).performClick();
		Screens.openNext(MyProfileActivity.class).findViewById(R.id.btnConnectQQ).performClick();
		// The QQ connect starts the nickname screen by itself; the test opens the intent it
		// started.
		MyNickNameSettingActivity nick = Screens.open(Flow.started(MyNickNameSettingActivity.class));
		EditText field = (EditText) nick.findViewById(R.id.edtKnickName);
		assertEquals("", field.getText().toString());

		// Back with the field still empty must not finish the screen.
		nick.onBackPressed();
		assertFalse("no leaving without a nickname", nick.isFinishing());
		field.setText("小明");
		// Waits for the nickname check work, so the refusal is checked after the backend answered
		// and not before.
		Flow.andWait(WorkNickNameCheck.class, () -> nick.findViewById(R.id.btnConfirmKnickName).performClick());
		assertFalse("user 1 has that name", nick.isFinishing());

		field.setText("首尔迷");
		// No wait on a work here: the screen finishing is itself the sign the name was accepted.
		nick.findViewById(R.id.btnConfirmKnickName).performClick();
		assertTrue(Wait.until(nick::isFinishing));
		// Fetches the user afresh from the backend, so the name must be stored there and not only
		// locally.
		assertEquals("首尔迷", Wait.forWork(new WorkGetUserInfo()).getResponse().getResult().getNickname());
		assertEquals("首尔迷", MyProfileMgr.getInstance(app).getKnickName());
		// Polled, since the My screen opened at the start has to pick up the change.
		assertTrue("My shows it", Wait.until(() -> "首尔迷".equals(((TextView) my.findViewById(R.id.tvKnickName)).getText().toString())));
	}
}
