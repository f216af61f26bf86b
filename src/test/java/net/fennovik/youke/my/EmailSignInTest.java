/*
 * Walks the e-mail sign-in from My's profile screen. Step 1 sends the address and step 2 opens
 * while the app subscribes a push topic named after the mailed ticket. A browser GET of the link
 * makes the backend confirm, after which the app starts step 3. Step 3 closes itself and step 2
 * and opens the nickname screen. The test then checks the stored e-mail login and that the ticket
 * topic gave way to the member topic.
 */
package net.fennovik.youke.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.xiaomi.mipush.sdk.PushService;

import net.fennovik.youke.Backend;
import net.fennovik.youke.R;
import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.activities.EmailAuth1Activity;
import net.fennovik.youke.ui.my.activities.EmailAuth2Activity;
import net.fennovik.youke.ui.my.activities.EmailAuth3Activity;
import net.fennovik.youke.ui.my.activities.MyActivity;
import net.fennovik.youke.ui.my.activities.MyNickNameSettingActivity;
import net.fennovik.youke.ui.my.activities.MyProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import standin.backend.BackendServer;

/** E-mail sign-in in three steps, the mailed link confirming through a pass-through push. */
@RunWith(RobolectricTestRunner.class)
public class EmailSignInTest {
	private static final String MAIL = "newcomer@mail.example";

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void mailedLinkConfirmsLogsInAndAsksForANickname() throws Exception {
		MyActivity my = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyActivity.class));
		my.findViewById(R.id.linearMyProfile).performClick();
		MyProfileActivity profile = Screens.openNext(MyProfileActivity.class);
		profile.findViewById(R.id.btnConnectEmail).performClick();

		EmailAuth1Activity step1 = Screens.openNext(EmailAuth1Activity.class);
		((EditText) step1.findViewById(R.id.edtEmail)).setText(MAIL);
		step1.findViewById(R.id.btnSendEmail).performClick();
		assertTrue(Wait.until(step1::isFinishing));
		EmailAuth2Activity step2 = Screens.openNext(EmailAuth2Activity.class);

		String link = BackendServer.lastMail(MAIL);
		// The ticket is everything after code= in the link, the 5 skipping code= itself: for a
		// link ending in code=ab12 it is ab12.
		String ticket = link.substring(link.indexOf("code=") + 5);
		// The link is opened only once the app listens on the ticket topic, since the confirmation
		// is checked through a push to it.
		assertTrue("the ticket is a push topic", Wait.until(() -> topics().contains(ticket)));

		// The page reports one device, the one subscribed above.
		assertTrue(Flow.get(link).contains(MAIL + " is confirmed; 1 device"));
		EmailAuth3Activity step3 = Screens.open(Flow.started(EmailAuth3Activity.class));
		assertTrue("step 3 closes itself and step 2", Wait.until(() -> step3.isFinishing() && step2.isFinishing()));
		assertNotNull(Screens.openNext(MyNickNameSettingActivity.class));

		MyProfileMgr me = MyProfileMgr.getInstance(YoukeApplication.getContext());
		assertEquals(MAIL, me.getEmail());
		assertTrue(me.isMustLoginEmail());
		assertEquals(LoginMgr.WhereToEmail, LoginMgr.getInstance(YoukeApplication.getContext()).getLoginedWhere());
		assertTrue("ticket topic dropped, member topic on", Wait.until(() -> !topics().contains(ticket) && topics().contains("member")));
	}

	private static Set<String> topics() {
		return PushService.getInstance().getTopics(RuntimeEnvironment.getApplication().getPackageName());
	}
}
