/* Stand-in for the Xiaomi MiPush SDK: the app's receiver base class. PushService hands it an Intent whose
 * extras say which callback to run and carry the message. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	static final String EXTRA_KIND = "mipush.kind";
	static final String EXTRA_MESSAGE = "mipush.message";
	static final String KIND_PASS_THROUGH = "pass-through";
	static final String KIND_ARRIVED = "arrived";
	static final String KIND_CLICKED = "clicked";
	static final String KIND_COMMAND = "command";
	static final String KIND_REGISTER = "register";

	/**
	 * Runs the chosen callback at once on the calling thread, which PushService makes the main
	 * thread, while the MiPush SDK runs these callbacks off the UI thread; an unknown or missing
	 * kind is ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String kind = intent.getStringExtra(EXTRA_KIND);
		Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
		if (KIND_PASS_THROUGH.equals(kind)) {
			onReceivePassThroughMessage(context, (MiPushMessage) message);
		} else if (KIND_ARRIVED.equals(kind)) {
			onNotificationMessageArrived(context, (MiPushMessage) message);
		} else if (KIND_CLICKED.equals(kind)) {
			onNotificationMessageClicked(context, (MiPushMessage) message);
		} else if (KIND_REGISTER.equals(kind)) {
			onReceiveRegisterResult(context, (MiPushCommandMessage) message);
		} else if (KIND_COMMAND.equals(kind)) {
			onCommandResult(context, (MiPushCommandMessage) message);
		}
	}

	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}

	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
	}
}
