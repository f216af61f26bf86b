/*
 * Turns off open registration on the chat server, logs in a new QQ user and waits for the chat-id
 * registration work to stop. The user must then have no chat login and no server account. With
 * registration reopened, a log-off and a second login with the same QQ id must create the account
 * and log in to chat. The WorkerHttp listener tells the test when the failed attempt is over.
 */
package net.fennovik.youke.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;

import net.fennovik.youke.Backend;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.chatting.WorkRegisterChattingId;
import net.fennovik.youke.framework.works.user.WorkLogOffFromSNS;
import net.fennovik.youke.framework.works.user.WorkLoginToYoukeWithSNS;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/** The chat account's error path: a chat server that refuses the new account leaves no chat id behind, so the next login tries again. */
@RunWith(RobolectricTestRunner.class)
public class ChatAccountRefusedTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final MyProfileMgr me = MyProfileMgr.getInstance(app);

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void up() throws Exception {
		Chat.accounts();
	}

	@Test
	public void refusedRegistrationIsTriedAgainOnTheNextLogin() throws Exception {
		EMChatServer.setOpenRegistration(false);
		AtomicBoolean registered = new AtomicBoolean();
		// The listener is called with each work and state; compareAndSet(false, …) only ever turns
		// the flag from false to true, so later calls cannot clear it.
		WorkerHttp.getInstance().addListener((worker, work, state) -> registered.compareAndSet(false,
				work instanceof WorkRegisterChattingId && state == WorkerResultListener.State.Stop), null);
		login();
		assertTrue(Wait.until(registered::get));
		assertFalse(EMChatManager.getInstance().isLoggedIn());
		assertFalse(EMChatServer.hasAccount(me.getChattingId()));

		EMChatServer.setOpenRegistration(true);
		// Logging off first, so the second login runs as a fresh login of the same user.
		Wait.forWork(new WorkLogOffFromSNS());
		login();
		assertTrue(Wait.until(() -> EMChatManager.getInstance().isLoggedIn()));
		assertTrue(EMChatServer.hasAccount(me.getChattingId()));
	}

	private void login() {
		// The same QQ id both times, so the second login is for the user whose registration
		// failed.
		me.setQQid("QQ-refused");
		assertEquals(200, Wait.forWork(new WorkLoginToYoukeWithSNS(ShareMgr.ShareTo.QQ)).getResponse().getCode());
	}
}
