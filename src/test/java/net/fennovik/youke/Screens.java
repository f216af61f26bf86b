package net.fennovik.youke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/** Follows the app from screen to screen as a user would: each screen is the activity the previous one started. */
public final class Screens {
	/** What the phone reports as the top activity of the app's task (the app's network-error popups ask for it). */
	public static void onTop(ComponentName screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = screen;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private Screens() {}

	/** The intent of the activity the app started last, or null. */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the activity an intent names, through its whole start (create, start, resume, visible). */
	public static <A extends Activity> A open(Intent intent) {
		return Screens.<A>start(intent).get();
	}

	/** Opens the activity an intent names through its whole start, keeping its lifecycle in hand. */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> ActivityController<A> start(Intent intent) {
		try {
			Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
			ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
			Wait.until(() -> true);
			return c;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen the app started last, checking that it is the one expected. */
	public static <A extends Activity> A openNext(Class<A> expected) {
		return open(started(expected));
	}

	/** The user goes from FROM to the screen it started last, which must be EXPECTED: FROM is stopped behind it. */
	public static <A extends Activity> ActivityController<A> go(ActivityController<?> from, Class<A> expected) {
		Intent intent = started(expected);
		from.pause();
		ActivityController<A> c = start(intent);
		from.stop();
		return c;
	}

	/** Once TOP has its answers, it goes away and the user is back on UNDER, until UNDER has its answers. */
	public static void back(ActivityController<?> top, ActivityController<?> under) {
		Wait.forQueuedWorks();
		top.pause();
		under.restart().start().resume();
		top.stop().destroy();
		Wait.forQueuedWorks();
	}

	/** The intent the app started last, which must name EXPECTED. */
	public static Intent started(Class<?> expected) {
		Intent intent = next();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return intent;
	}

	/** Saves what the screen shows as target/screens/NAME.png (with @GraphicsMode(NATIVE)). */
	public static void shot(Activity activity, String name) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
