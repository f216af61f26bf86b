/* Stand-in for the Xiaomi MiPush SDK client: each call is sent to the in-memory PushService, which answers
 * later through the app's PushMessageReceiver. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static void registerPush(Context context, String appId, String appKey) {
		PushService.getInstance().register(context, appId, appKey);
	}

	public static void setAlias(Context context, String alias, String category) {
		PushService.getInstance().setAlias(context, alias);
	}

	public static void subscribe(Context context, String topic, String category) {
		PushService.getInstance().subscribe(context, topic);
	}

	public static void unsubscribe(Context context, String topic, String category) {
		PushService.getInstance().unsubscribe(context, topic);
	}
}
