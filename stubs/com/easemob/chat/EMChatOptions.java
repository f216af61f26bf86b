/* Stand-in for the Easemob chat SDK (not available here): the client's chat settings. */
package com.easemob.chat;

public class EMChatOptions {
    private boolean useSpeaker = true;
    private boolean notificationEnable = true;
    private boolean noticedByVibrate = true;

    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    public void setUseSpeaker(boolean useSpeaker) {
        this.useSpeaker = useSpeaker;
    }

    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    public void setNotificationEnable(boolean enable) {
        this.notificationEnable = enable;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setNoticedByVibrate(boolean vibrate) {
        this.noticedByVibrate = vibrate;
    }
}
