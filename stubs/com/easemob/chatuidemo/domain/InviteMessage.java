/* Stand-in for the Easemob demo's InviteMessage (the app's modified copy is not available here): a received friend invitation. */
package com.easemob.chatuidemo.domain;

public class InviteMessage {
    private String from;
    private String reason;
    private long time;
    private String youkeKnickName;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getYoukeKnickName() {
        return youkeKnickName;
    }

    public void setYoukeKnickName(String youkeKnickName) {
        this.youkeKnickName = youkeKnickName;
    }
}
