package net.fennovik.youke.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushService;

import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The push service's side of the tests (a sender publishing to the app), and a user going from screen to screen. */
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

	/** Opens the activity an intent names through its whole start, keeping its lifecycle in hand. */
	static <A extends Activity> ActivityController<A> start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
			ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
			Wait.until(() -> true);
			return c;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The intent the app started last, which must name EXPECTED. */
	static Intent next(Class<?> expected) {
		Intent intent = Screens.next();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return intent;
	}

	/** Whether the activity the app started last is an EXPECTED (it stays to be taken). */
	static boolean started(Class<?> expected) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		return intent != null && expected.getName().equals(intent.getComponent().getClassName());
	}

	/** The user goes from FROM to the screen it started last, which must be EXPECTED: FROM is stopped behind it. */
	static <A extends Activity> ActivityController<A> go(ActivityController<?> from, Class<A> expected) {
		Intent intent = next(expected);
		from.pause();
		ActivityController<A> c = start(intent);
		from.stop();
		return c;
	}

	/** The screen TOP goes away and the user is back on UNDER. */
	static void back(ActivityController<?> top, ActivityController<?> under) {
		top.pause();
		under.restart().start().resume();
		top.stop().destroy();
		Wait.until(() -> true);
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
