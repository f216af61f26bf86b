/* Stand-in for the Easemob chat SDK (not available here): the messages one account has exchanged with another. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String username;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unread;

    EMConversation(String username) {
        this.username = username;
    }

    synchronized void add(EMMessage message, boolean isUnread) {
        for (EMMessage m : messages) {
            if (m == message) {
                return;
            }
        }
        messages.add(message);
        if (isUnread) {
            unread++;
        }
    }

    /** The account on the other side. */
    public String getUserName() {
        return username;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void resetUnreadMsgCount() {
        unread = 0;
    }
}
