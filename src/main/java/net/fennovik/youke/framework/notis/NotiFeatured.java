/*
 * Posts a featured notification: each doNoti call takes the next class from ProviderId's shared
 * rotation and passes it, together with the tickerText, title and message fields, to
 * NotificationMgr's default builder.
 */
package net.fennovik.youke.framework.notis;

import android.content.Context;

import net.fennovik.youke.framework.noti.NotiAction;
import net.fennovik.youke.framework.noti_ids.ProviderId;
import net.fennovik.youke.framework.utils.NotificationMgr;

public class NotiFeatured implements NotiAction {

    String tickerText;
    String title;
    String message;

    @Override
    public void doAction(Context context) {
    }

    @Override
    public void doNoti(Context context) {

        NotificationMgr notificationMgr = NotificationMgr.getInstance(context);
        Class<?> notiId = ProviderId.getInstance().getNotiFeaturedI();
        notificationMgr.setBuilderDefaultNotification(notiId, context, tickerText, title, message);
    }
}
