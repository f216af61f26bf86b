/*
 * Exercises the add-contact screen reached from the chat tab's add button, with the seed user
 * signed in and the chat server seeded by Chat.accounts. A search types into edit_note and clicks
 * showBtnFind. A confirmation arrives either as a dialog read by Chat.popup or as a started
 * AlertDialog activity read by alert. The server-side effect is checked on EMChatServer directly.
 */
package net.fennovik.youke.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatServer;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.search.Lists;
import net.fennovik.youke.ui.chatting.activities.AddContactActivity;
import net.fennovik.youke.ui.chatting.activities.AlertDialog;
import net.fennovik.youke.ui.chatting.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Adding a contact by nickname from the chat tab, and the cases it refuses. */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers are kept for both screens, so a test can go back from the add screen to a live
	 * tab with Screens.back.
	 */
	private ActivityController<MainActivity> tab;
	private ActivityController<AddContactActivity> adding;
	private AddContactActivity add;

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		Chat.accounts();
		Chat.signIn();
		tab = Screens.start(new Intent(app, MainActivity.class));
		// The click starts AddContactActivity; Screens.go takes that started screen from the tab's
		// controller.
		tab.get().findViewById(R.id.showBtnAddNewFriend).performClick();
		adding = Screens.go(tab, AddContactActivity.class);
		add = adding.get();
	}

	@Test
	public void foundUserIsInvitedAndAPopupConfirms() throws Exception {
		// An empty search box is refused with a popup before any lookup.
		add.findViewById(R.id.showBtnFind).performClick();
		assertEquals(app.getString(R.string.Please_enter_a_username), Chat.popup());

		find("美食控");
		assertEquals("美食控", ((TextView) add.findViewById(R.id.name)).getText().toString());
		addButton().performClick();
		assertTrue(Wait.until(() -> app.getString(R.string.request_add_freind).equals(Chat.popup())));
		// Adding 美食控 puts STRANGER among ME's contacts on the server and leaves an invitation from
		// ME, so that nickname belongs to STRANGER.
		assertTrue(EMChatServer.getContacts(Chat.ME).contains(Chat.STRANGER));
		assertEquals(Chat.ME, EMChatServer.getInvitations(Chat.STRANGER).get(0).from);

		// Back on the tab, its contact list must refresh; the poll on lvContact checks for the new
		// nickname.
		Screens.back(adding, tab);
		ListView contacts = (ListView) tab.get().findViewById(R.id.lvContact);
		assertTrue("back on the tab the new contact is listed by nickname", Wait.until(() -> Lists.texts(contacts, R.id.name).contains("美食控")));
	}

	@Test
	public void onesselfAnExistingFriendAndAnUnknownNicknameAreRefused() throws Exception {
		// 旅行家 is refused as the user's own nickname and 小明 as FRIEND's, each through an
		// AlertDialog whose message is read and dismissed.
		find("旅行家");
		addButton().performClick();
		assertEquals(app.getString(R.string.not_add_myself), alert());

		find("小明");
		addButton().performClick();
		assertEquals(app.getString(R.string.This_user_is_already_your_friend), alert());
		// Chat.accounts leaves FRIEND with no invitations, so an empty list shows the refused add
		// sent none.
		assertTrue("no new invitation", EMChatServer.getInvitations(Chat.FRIEND).isEmpty());

		((EditText) add.findViewById(R.id.edit_note)).setText("nobody");
		add.findViewById(R.id.showBtnFind).performClick();
		assertTrue(Wait.until(() -> add.findViewById(R.id.ll_empty_user).getVisibility() == View.VISIBLE));
		// An unknown name must hide the previous match's row, not just show the empty view.
		assertFalse("the earlier match is gone", add.findViewById(R.id.ll_user).isShown());
	}

	/**
	 * Types the nickname and searches, then waits until the row is visible and carries exactly
	 * that nickname, so a row left by an earlier search cannot satisfy the wait.
	 */
	private void find(String nickname) {
		((EditText) add.findViewById(R.id.edit_note)).setText(nickname);
		add.findViewById(R.id.showBtnFind).performClick();
		TextView name = (TextView) add.findViewById(R.id.name);
		assertTrue(Wait.until(() -> add.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE && nickname.equals(name.getText().toString())));
	}

	/** The row's add button (android:onClick="addContact"). */
	private View addButton() {
		// Index 2 follows the row layout; a reordered layout would make this click another view.
		return ((ViewGroup) add.findViewById(R.id.ll_user)).getChildAt(2);
	}

	/** The message of the chat AlertDialog the screen opened. */
	private String alert() {
		Intent intent = Screens.next();
		// Screens.next gives the intent started last; it must target AlertDialog before it is
		// opened.
		assertEquals(AlertDialog.class.getName(), intent.getComponent().getClassName());
		AlertDialog dialog = Screens.open(intent);
		String msg = ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString();
		// OK must finish the dialog, so the next alert starts with no dialog left open.
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialog.isFinishing());
		return msg;
	}
}
