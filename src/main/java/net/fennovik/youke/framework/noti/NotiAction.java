/*
 * Contract for classes that perform an action and post a notification, each given a Context.
 */
package net.fennovik.youke.framework.noti;

import android.content.Context;

public interface NotiAction {
    public abstract void doAction(Context context);
    public abstract void doNoti(Context context);
}
