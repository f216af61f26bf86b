/*
 * Opens the chat with FRIEND from the chat tab's contact list and sends a text through the input
 * box and send button. It then checks both the local message list and FRIEND's side of the
 * conversation on the chat server. An answer sent by FRIEND while the chat is closed must appear
 * when the same intent is opened again. A second test sends from the QnA screen's chat button and
 * expects the message in the QNA account's conversation with ME.
 */
package net.fennovik.youke.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMConversation;
import com.easemob.chat.TextMessageBody;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.chatting.activities.ChatActivity;
import net.fennovik.youke.ui.chatting.activities.MainActivity;
import net.fennovik.youke.ui.more.activities.QnAActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat shows the messages with that user, sends text to the other account, and shows its answers; QnA chats with the helpdesk. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		Chat.accounts();
		Chat.signIn();
	}

	@Test
	public void textSentReachesTheFriendAndTheAnswerShowsOnReopening() throws Exception {
		MainActivity tab = Screens.open(new Intent(app, MainActivity.class));
		ListView contacts = (ListView) tab.findViewById(R.id.lvContact);
		// The contacts adapter's items are chat ids, so FRIEND's position is found by comparing
		// items; the last match wins.
		int friend = -1;
		for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
			if (Chat.FRIEND.equals(contacts.getAdapter().getItem(i))) {
				friend = i;
			}
		}
		contacts.performItemClick(contacts.getAdapter().getView(friend, null, contacts), friend, friend);
		Intent opened = Screens.next();
		// The intent is kept so the same chat can be reopened later.
		ChatActivity chat = Screens.open(opened);
		ListView messages = (ListView) chat.findViewById(R.id.list);
		assertEquals(0, messages.getAdapter().getCount());

		send(chat, "明洞见？");
		assertTrue(Wait.until(() -> messages.getAdapter().getCount() == 1));
		assertEquals("明洞见？", shown(messages, 0));
		// A sent message also empties the input box.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		EMConversation theirs = EMChatServer.getConversation(Chat.FRIEND, Chat.ME);
		assertEquals("明洞见？", ((TextMessageBody) theirs.getLastMessage().getBody()).getMessage());
		// FRIEND has not read it, so their side counts one unread message.
		assertEquals(1, theirs.getUnreadMsgCount());
		chat.finish();

		// Sent while the chat is finished, so reopening must load it from the conversation: two
		// messages, the answer at position 1.
		EMChatServer.sendText(Chat.FRIEND, Chat.ME, "好的");
		ListView again = (ListView) Screens.<ChatActivity>open(opened).findViewById(R.id.list);
		assertEquals(2, again.getAdapter().getCount());
		assertEquals("好的", shown(again, 1));
	}

	@Test
	public void qnaChatButtonChatsWithTheHelpdesk() throws Exception {
		QnAActivity qna = Screens.open(new Intent(app, QnAActivity.class));
		qna.findViewById(R.id.btnChatting).performClick();
		ChatActivity chat = Screens.openNext(ChatActivity.class);
		send(chat, "help");
		// The QnA button chats with the QNA account, so its conversation with ME must hold the one
		// message.
		assertTrue(Wait.until(() -> EMChatServer.getConversation(Chat.QNA, Chat.ME).getMsgCount() == 1));
	}

	/**
	 * Fills the input box and clicks send; callers wait for the effect themselves.
	 */
	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	/**
	 * Builds the row at that position afresh via getView and reads its tvMessage text.
	 */
	private static String shown(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tvMessage)).getText().toString();
	}
}
