package net.fennovik.youke.store;


import android.app.Activity;
import android.content.Intent;

import net.fennovik.youke.Screens;
import net.fennovik.youke.Wait;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The back stack as a phone keeps it: opening a screen stops the one below it, back destroys the top one and
 * restarts the one below. (Screens.open leaves every screen started, so screens below would still hear the works.)
 */
final class Nav {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	@SuppressWarnings("unchecked")
	<A extends Activity> A open(Intent intent) {
		if (!stack.isEmpty()) {
			stack.peek().pause().stop();
		}
		try {
			Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
			ActivityController<A> c = Robolectric.buildActivity(type, intent);
			Screens.onTop(intent.getComponent());
			c.setup();
			stack.push(c);
			Wait.until(() -> true);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen the app started last, checking that it is the one expected. */
	<A extends Activity> A openNext(Class<A> expected) {
		Intent intent = Screens.next();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return open(intent);
	}

	/** The system recreates the top screen, as on rotation: its state is saved, it is destroyed and built again from that state. */
	@SuppressWarnings("unchecked")
	<A extends Activity> A recreate() {
		ActivityController<A> c = (ActivityController<A>) stack.peek();
		c.recreate();
		Wait.until(() -> true);
		return c.get();
	}

	/** Once the top screen has its answers, leaves it (as back or its own finish() does) and returns to the one below, until that one has its answers. */
	void back() {
		Wait.forQueuedWorks();
		stack.pop().pause().stop().destroy();
		if (!stack.isEmpty()) {
			Screens.onTop(stack.peek().get().getComponentName());
			stack.peek().restart().resume();
		}
		Wait.forQueuedWorks();
	}
}
