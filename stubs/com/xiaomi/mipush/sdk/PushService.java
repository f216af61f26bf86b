/* Stand-in for the Xiaomi MiPush push service (server and device daemon in one, in memory).
 * It keeps, per app package, the registration, the alias and the subscribed topics. Client commands
 * (MiPushClient) are answered asynchronously on the main thread through the PushMessageReceiver subclass
 * the app declares in its manifest. A sender (a test or the backend stand-in) publishes with sendToTopic /
 * sendToAlias: pass-through messages go to onReceivePassThroughMessage; notification messages go to
 * onNotificationMessageArrived and stay listed until clickNotification delivers onNotificationMessageClicked. */
package com.xiaomi.mipush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushService {
	private static final String TAG = "PushService";

	/** Result codes of failed commands. */
	public static final long ERROR_INVALID_ARGUMENT = 70000001L;
	public static final long ERROR_NOT_REGISTERED = 70000002L;

	private static PushService instance;

	private static class App {
		Context context;
		String appId;
		String regId;
		String alias;
		final Set<String> topics = new LinkedHashSet<String>();
		final List<MiPushMessage> notifications = new ArrayList<MiPushMessage>();
	}

	private final Map<String, App> apps = new HashMap<String, App>();
	private long messageCount = 0;

	public static synchronized PushService getInstance() {
		if (instance == null) {
			instance = new PushService();
		}
		return instance;
	}

	/** Forgets every app (for tests that start over). */
	public synchronized void reset() {
		apps.clear();
	}

	// ---- client side (MiPushClient) ----

	synchronized void register(Context context, String appId, String appKey) {
		App app = app(context);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
			answer(app, PushMessageReceiver.KIND_REGISTER, "register", null, ERROR_INVALID_ARGUMENT, "invalid appId or appKey");
			return;
		}
		if (app.regId == null || !appId.equals(app.appId)) {
			app.appId = appId;
			app.regId = UUID.randomUUID().toString().replace("-", "");
		}
		answer(app, PushMessageReceiver.KIND_REGISTER, "register", app.regId, 0L, null);
	}

	synchronized void setAlias(Context context, String alias) {
		App app = app(context);
		if (check(app, "set-alias", alias)) {
			app.alias = alias;
			answer(app, PushMessageReceiver.KIND_COMMAND, "set-alias", alias, 0L, null);
		}
	}

	synchronized void subscribe(Context context, String topic) {
		App app = app(context);
		if (check(app, "subscribe-topic", topic)) {
			app.topics.add(topic);
			answer(app, PushMessageReceiver.KIND_COMMAND, "subscribe-topic", topic, 0L, null);
		}
	}

	synchronized void unsubscribe(Context context, String topic) {
		App app = app(context);
		if (check(app, "unsubscibe-topic", topic)) {
			app.topics.remove(topic);
			answer(app, PushMessageReceiver.KIND_COMMAND, "unsubscibe-topic", topic, 0L, null);
		}
	}

	private boolean check(App app, String command, String argument) {
		if (app.regId == null) {
			answer(app, PushMessageReceiver.KIND_COMMAND, command, argument, ERROR_NOT_REGISTERED, "app not registered");
			return false;
		}
		if (TextUtils.isEmpty(argument)) {
			answer(app, PushMessageReceiver.KIND_COMMAND, command, argument, ERROR_INVALID_ARGUMENT, "empty argument");
			return false;
		}
		return true;
	}

	private App app(Context context) {
		String packageName = context.getPackageName();
		App app = apps.get(packageName);
		if (app == null) {
			app = new App();
			apps.put(packageName, app);
		}
		app.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return app;
	}

	private void answer(App app, String kind, String command, String argument, long resultCode, String reason) {
		List<String> arguments = argument == null ? new ArrayList<String>() : Arrays.asList(argument);
		deliver(app, kind, new MiPushCommandMessage(command, arguments, resultCode, reason));
	}

	// ---- sender side ----

	/** Sends to every registered app subscribed to topic; returns the number of apps reached. */
	public synchronized int sendToTopic(String topic, String content, String title, String description, boolean passThrough) {
		int count = 0;
		for (App app : apps.values()) {
			if (app.regId != null && app.topics.contains(topic)) {
				send(app, content, title, description, passThrough, topic, null);
				count++;
			}
		}
		return count;
	}

	/** Sends to every registered app whose alias is alias; returns the number of apps reached. */
	public synchronized int sendToAlias(String alias, String content, String title, String description, boolean passThrough) {
		int count = 0;
		for (App app : apps.values()) {
			if (app.regId != null && alias != null && alias.equals(app.alias)) {
				send(app, content, title, description, passThrough, null, alias);
				count++;
			}
		}
		return count;
	}

	private void send(App app, String content, String title, String description, boolean passThrough, String topic, String alias) {
		MiPushMessage message = new MiPushMessage(String.valueOf(++messageCount), content, title, description, !passThrough, topic, alias);
		if (passThrough) {
			deliver(app, PushMessageReceiver.KIND_PASS_THROUGH, message);
		} else {
			app.notifications.add(message);
			deliver(app, PushMessageReceiver.KIND_ARRIVED, message);
		}
	}

	/** Notifications shown for the app and not clicked yet. */
	public synchronized List<MiPushMessage> getNotifications(String packageName) {
		App app = apps.get(packageName);
		return app == null ? new ArrayList<MiPushMessage>() : new ArrayList<MiPushMessage>(app.notifications);
	}

	/** The user taps a shown notification: it is removed and the app's receiver gets the click. */
	public synchronized boolean clickNotification(String packageName, MiPushMessage message) {
		App app = apps.get(packageName);
		if (app == null || !app.notifications.remove(message)) {
			return false;
		}
		deliver(app, PushMessageReceiver.KIND_CLICKED, message);
		return true;
	}

	public synchronized String getRegId(String packageName) {
		App app = apps.get(packageName);
		return app == null ? null : app.regId;
	}

	public synchronized String getAlias(String packageName) {
		App app = apps.get(packageName);
		return app == null ? null : app.alias;
	}

	public synchronized Set<String> getTopics(String packageName) {
		App app = apps.get(packageName);
		return app == null ? Collections.<String>emptySet() : new LinkedHashSet<String>(app.topics);
	}

	// ---- delivery to the app ----

	private void deliver(App app, String kind, Serializable message) {
		final Context context = app.context;
		final ComponentName component = findReceiver(context);
		if (component == null) {
			Log.w(TAG, "no PushMessageReceiver declared by " + context.getPackageName() + ", dropped " + message);
			return;
		}
		final Intent intent = new Intent().setComponent(component);
		intent.putExtra(PushMessageReceiver.EXTRA_KIND, kind);
		intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					PushMessageReceiver receiver = (PushMessageReceiver) context.getClassLoader()
							.loadClass(component.getClassName()).newInstance();
					receiver.onReceive(context, intent);
				} catch (ReflectiveOperationException e) {
					Log.e(TAG, "cannot create " + component, e);
				}
			}
		});
	}

	/** The receiver the app declares in its manifest that extends PushMessageReceiver. */
	private static ComponentName findReceiver(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
			if (info.receivers != null) {
				for (ActivityInfo receiver : info.receivers) {
					try {
						Class<?> clazz = context.getClassLoader().loadClass(receiver.name);
						if (PushMessageReceiver.class.isAssignableFrom(clazz)) {
							return new ComponentName(context.getPackageName(), receiver.name);
						}
					} catch (ClassNotFoundException e) {
						// not loadable here: not ours
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "unknown package " + context.getPackageName(), e);
		}
		return null;
	}
}
