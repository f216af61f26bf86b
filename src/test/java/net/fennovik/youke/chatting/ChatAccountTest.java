/*
 * Follows one QQ user through two logins. The first must create a chat account whose id starts
 * with youke___QQ_, log in to chat with it and invite the helpdesk. Log-off empties the locally
 * held chat id. The second login must get the same chat id back from the backend and load the
 * contacts with Youke nicknames and avatars, FRIEND included, who invited the account in between.
 */
package net.fennovik.youke.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;
import java.util.Map;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.exceptions.EaseMobException;
import com.easemob.chatuidemo.domain.User;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.works.user.WorkLogOffFromSNS;
import net.fennovik.youke.framework.works.user.WorkLoginToYoukeWithSNS;
import net.fennovik.youke.ui.chatting.scenarios.ChattingMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first login creates the chat account and stores its id on the backend; a later login logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class ChatAccountTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final MyProfileMgr me = MyProfileMgr.getInstance(app);

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		Chat.accounts();
	}

	@Test
	public void firstLoginCreatesTheChatAccountLaterLoginsUseIt() throws Exception {
		login("QQ-first-login");
		assertTrue(Wait.until(() -> me.getChattingId().startsWith("youke___QQ_")));
		String chatId = me.getChattingId();
		// Compared ignoring case, since the chat login may report the id in a different case than
		// the one the app holds.
		assertTrue(Wait.until(() -> chatId.equalsIgnoreCase(EMChatManager.getInstance().getCurrentUser())));
		assertTrue("account on the chat server", EMChatServer.hasAccount(chatId));
		assertFalse("the chat password is not made from the public user id", me.getChattingPassword().contains(me.getYoukeId()));
		assertTrue("the chat login id is the chat id", chatId.equalsIgnoreCase(ChattingMgr.getInstance().getUserName()));
		assertTrue("helpdesk invited", Wait.until(() -> contacts(chatId).contains(Chat.HELPDESK)));

		Wait.forWork(new WorkLogOffFromSNS());
		assertTrue(Wait.until(() -> !EMChatManager.getInstance().isLoggedIn()));
		// The local chat id is emptied, so the equality after the second login proves it was
		// fetched from the backend again.
		assertEquals("", me.getChattingId());
		// FRIEND invites the account while it is logged off, so the second login should find
		// FRIEND among its contacts.
		EMChatServer.invite(Chat.FRIEND, chatId, "hi");

		login("QQ-first-login");
		assertEquals("the chat id came back from the backend", chatId, me.getChattingId());
		assertTrue(Wait.until(() -> chatId.equalsIgnoreCase(EMChatManager.getInstance().getCurrentUser())));
		assertTrue("contacts with the friend's nickname from youke/chatting/_1000", Wait.until(() -> {
			Map<String, User> contacts = ChattingMgr.getInstance().getContactList();
			User friend = contacts.get(Chat.FRIEND);
			return contacts.containsKey(Chat.HELPDESK) && friend != null && "小明".equals(friend.getYoukeKnickName())
					&& friend.getAvatar().endsWith("user.png");
		}));
	}

	/**
	 * Wraps the checked EaseMobException so the helper fits inside a Wait.until lambda; a server
	 * error fails the test as an AssertionError.
	 */
	private static List<String> contacts(String user) {
		try {
			return EMChatServer.getContacts(user);
		} catch (EaseMobException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Both logins use the same QQ id, which makes the second a returning user.
	 */
	private void login(String qqId) {
		me.setQQid(qqId);
		assertEquals(200, Wait.forWork(new WorkLoginToYoukeWithSNS(ShareMgr.ShareTo.QQ)).getResponse().getCode());
	}
}
