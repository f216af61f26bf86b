/*
 * Drives a brand-new QQ user through Youke login, chat login and nickname registration, then
 * searches the add-contact screen for that same nickname and expects the alert refusing to add
 * oneself. The Backend rule and Chat.accounts prepare the backend and chat server before each
 * test. The order matters: the search can find the user only after WorkRegisterNickName has stored
 * the nickname, and that work needs the Youke id the login produced.
 */
package net.fennovik.youke.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.works.my.WorkRegisterNickName;
import net.fennovik.youke.framework.works.user.WorkLoginToYoukeWithSNS;
import net.fennovik.youke.ui.chatting.activities.AddContactActivity;
import net.fennovik.youke.ui.chatting.activities.AlertDialog;
import net.fennovik.youke.ui.chatting.activities.MainActivity;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding a contact, for a user whose chat account was just made (its chat id has upper case on the backend): oneself is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddContactNewUserTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		Chat.accounts();
	}

	@Test
	public void newUserFindingHimselfIsRefused() {
		MyProfileMgr me = MyProfileMgr.getInstance(app);
		// A QQ id no seed user has, so the login makes a new Youke user.
		me.setQQid("QQ-new-user");
		// Status 200 is the backend's login reply; the chat login follows it separately, hence the
		// wait on isLoggedIn.
		assertEquals(200, Wait.forWork(new WorkLoginToYoukeWithSNS(ShareMgr.ShareTo.QQ)).getResponse().getCode());
		assertTrue(Wait.until(() -> EMChatManager.getInstance().isLoggedIn()));
		Wait.forWork(new WorkRegisterNickName(me.getYoukeId(), "新朋友"));

		Screens.<MainActivity>open(new Intent(app, MainActivity.class)).findViewById(R.id.showBtnAddNewFriend).performClick();
		AddContactActivity add = Screens.openNext(AddContactActivity.class);
		((EditText) add.findViewById(R.id.edit_note)).setText("新朋友");
		add.findViewById(R.id.showBtnFind).performClick();
		TextView name = (TextView) add.findViewById(R.id.name);
		// Waits until the search result shows the new nickname; the third child of ll_user,
		// clicked next, is the row's add button.
		assertTrue(Wait.until(() -> "新朋友".equals(name.getText().toString())));
		((ViewGroup) add.findViewById(R.id.ll_user)).getChildAt(2).performClick();

		// The refusal starts the chat AlertDialog as an activity, so it is taken from the next
		// started intent.
		AlertDialog alert = Screens.openNext(AlertDialog.class);
		assertEquals(app.getString(R.string.not_add_myself), ((TextView) alert.findViewById(R.id.alert_message)).getText().toString());
	}
}
