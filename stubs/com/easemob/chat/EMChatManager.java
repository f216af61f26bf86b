/*
 * Stand-in for the Easemob chat SDK (not available here): the chat client of this app. It logs one
 * account in to the in-memory EMChatServer, creates accounts, sends messages and reads the
 * account's conversations. Asynchronous calls answer on their own thread through the EMCallBack.
 * A message arriving for the logged-in account is announced with a broadcast whose action is
 * getNewMessageBroadcastAction() (extras "msgid", "from").
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.Hashtable;

public class EMChatManager {
    private static EMChatManager instance;
    private volatile String currentUser;
    private EMChatOptions chatOptions = new EMChatOptions();

    private EMChatManager() {
        EMChatServer.addListener(new EMChatServer.Listener() {
            @Override
            public void onMessage(EMMessage received) {
                String me = currentUser;
                Context context = EMChat.getInstance().getAppContext();
                if (me != null && me.equals(received.getTo()) && context != null) {
                    Intent intent = new Intent(getNewMessageBroadcastAction());
                    intent.putExtra("msgid", received.getMsgId());
                    intent.putExtra("from", received.getFrom());
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    private static void async(Runnable r) {
        new Thread(r, "EMChat").start();
    }

    String currentUserOrThrow() throws EaseMobException {
        String me = currentUser;
        if (me == null) {
            throw new EaseMobException(EMChatServer.NOT_LOGGED_IN, "not logged in");
        }
        return me;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        async(new Runnable() {
            public void run() {
                try {
                    EMChatServer.authenticate(username, password);
                    currentUser = EMChatServer.key(username);
                    EMChat.getInstance().log("logged in: " + currentUser);
                    callback.onSuccess();
                } catch (EaseMobException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    public void logout(final EMCallBack callback) {
        currentUser = null;
        async(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public void createAccountOnServer(String username, String password) throws EaseMobException {
        EMChatServer.createAccount(username, password);
    }

    /** The nickname shown in push notifications; false when no account is logged in. */
    public boolean updateCurrentUserNick(String nick) {
        String me = currentUser;
        if (me == null) {
            return false;
        }
        EMChatServer.setNick(me, nick);
        return true;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions options) {
        this.chatOptions = options;
    }

    /** The conversation of the logged-in account with username (empty and unsaved when logged out). */
    public EMConversation getConversation(String username) {
        String me = currentUser;
        if (me == null) {
            return new EMConversation(EMChatServer.key(username));
        }
        return EMChatServer.getConversation(me, username);
    }

    /** The logged-in account's conversations that hold messages, by the other account's name. */
    public Hashtable<String, EMConversation> getAllConversations() {
        String me = currentUser;
        Hashtable<String, EMConversation> result = new Hashtable<String, EMConversation>();
        if (me != null) {
            result.putAll(EMChatServer.getConversations(me));
        }
        return result;
    }

    /** Sends a message to its receipt; it then shows in both accounts' conversations. */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.status = EMMessage.Status.INPROGRESS;
        async(new Runnable() {
            public void run() {
                try {
                    message.from = currentUserOrThrow();
                    EMChatServer.deliver(message);
                    message.status = EMMessage.Status.SUCCESS;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (EaseMobException e) {
                    message.status = EMMessage.Status.FAIL;
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        });
    }

    public String getNewMessageBroadcastAction() {
        Context context = EMChat.getInstance().getAppContext();
        return "easemob.newmsg." + (context != null ? context.getPackageName() : "");
    }
}
