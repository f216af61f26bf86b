/*
 * Callbacks a push payload implements: perform its action, or show a popup.
 */
package net.fennovik.youke.framework.push.action;

import android.content.Context;

public interface PushAction {
	public void doAction(Context context);
	public void doPopupShow(Context context);
}
