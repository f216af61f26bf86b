package net.fennovik.youke.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushService;

import net.fennovik.youke.Wait;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The push service's side of the tests (a sender publishing to the app), and what the app shows of it. */
final class Push {
	private Push() {}

	static String pkg() {
		return RuntimeEnvironment.getApplication().getPackageName();
	}

	/** Waits until the app's own start has registered it with the push service and subscribed it to TOPIC. */
	static void subscribed(String topic) {
		assertTrue("subscribed to " + topic, Wait.until(() -> PushService.getInstance().getTopics(pkg()).contains(topic)));
	}

	/** The sender publishes CONTENT to TOPIC as a pass-through message. */
	static void passThrough(String topic, String content) {
		assertTrue(PushService.getInstance().sendToTopic(topic, content, null, null, true) == 1);
		Wait.until(() -> true);
	}

	/** The content of a featured item's push (pushType 0, 1 or 2 picks its popup). */
	static String featured(String idx, String pushType) {
		return "{\"clazz\":\"PushFeaturedData\",\"idx\":\"" + idx + "\",\"category\":\"F00101\",\"pushType\":\"" + pushType
				+ "\",\"imageUrl\":\"http://api.example/files/banner_2.png\"}";
	}

	/** The sender publishes CONTENT to TOPIC as a notification; returns it as the device shows it. */
	static MiPushMessage notification(String topic, String content, String title, String description) {
		assertTrue(PushService.getInstance().sendToTopic(topic, content, title, description, false) == 1);
		Wait.until(() -> true);
		List<MiPushMessage> shown = PushService.getInstance().getNotifications(pkg());
		return shown.get(shown.size() - 1);
	}

	/** The user taps a shown notification. */
	static void click(MiPushMessage shown) {
		assertTrue(PushService.getInstance().clickNotification(pkg(), shown));
		Wait.until(() -> true);
	}

	/** Whether the activity the app started last is an EXPECTED (it stays to be taken). */
	static boolean started(Class<?> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return intent != null && expected.getName().equals(intent.getComponent().getClassName());
	}

	static boolean shown(View parent, int id) {
		return parent.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String text(View parent, int id) {
		return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
	}

	/** The resource a ImageView's drawable was made from. */
	static int drawn(android.widget.ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
