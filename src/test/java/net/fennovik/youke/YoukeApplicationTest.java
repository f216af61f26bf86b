/*
 * Checks under Robolectric that the application starts as YoukeApplication, exposes its own
 * context statically, registers with the push service and subscribes to the anonymous topic only.
 * The push singleton is queried by the app's package name.
 */
package net.fennovik.youke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.mipush.sdk.PushService;

import net.fennovik.youke.framework.application.YoukeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class YoukeApplicationTest {

	@Test
	public void startRegistersForPushAndSubscribesTheAnonymousTopic() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof YoukeApplication);
		assertEquals(app.getApplicationContext(), YoukeApplication.getContext());
		String pkg = app.getPackageName();
		PushService push = PushService.getInstance();

		// Subscription is checked through Wait.until rather than once, because the application
		// does it after start; the registration id is read only after that condition holds.
		assertTrue("anonymous topic subscribed", Wait.until(() -> push.getTopics(pkg).contains("anonymous")));
		assertNotNull(push.getRegId(pkg));
		Set<String> topics = push.getTopics(pkg);
		// The member topic must not be subscribed alongside anonymous.
		assertFalse(topics.contains("member"));
	}
}
