package net.fennovik.youke.chatting;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;

import net.fennovik.youke.R;
import net.fennovik.youke.SignIn;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;

import org.robolectric.shadows.ShadowDialog;

/** The chat stand-in as earlier sessions left it, and the seed user's sign-in with its chat login. */
final class Chat {
	private Chat() {}

	/** Chat ids of the backend's seed users (data.json), the helpdesk contact and the QnA chat target. */
	static final String ME = "youke_u2", FRIEND = "youke_u1", STRANGER = "youke_u3", HELPDESK = "helpdesk_user", QNA = "help_admin";

	/** The accounts on the chat server; the friend and the helpdesk are already contacts of ME. */
	static void accounts() throws EaseMobException {
		EMChatServer.reset();
		EMChatServer.createAccount(ME, "pw2");
		EMChatServer.createAccount(FRIEND, "pw1");
		EMChatServer.createAccount(STRANGER, "pw3");
		EMChatServer.createAccount(HELPDESK, "helpdesk-pw");
		EMChatServer.createAccount(QNA, "qna-pw");
		EMChatServer.invite(FRIEND, ME, "hi");
		EMChatServer.invite(ME, HELPDESK, "hi");
	}

	/** Signs the seed user in (QQ) and waits until its chat login has its contacts with their Youke nicknames. */
	static void signIn() {
		SignIn.qq(SignIn.SEED_QQ_ID);
		assertTrue("chat login", Wait.until(() -> ME.equals(EMChatManager.getInstance().getCurrentUser())));
		assertTrue("contacts' nicknames", Wait.until(() -> {
			User friend = ChattingMgr.getInstance().getContactList().get(FRIEND);
			return friend != null && "小明".equals(friend.getYoukeKnickName());
		}));
	}

	/** The message of the popup shown last (PopupConfirm). */
	static String popup() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString();
	}
}
