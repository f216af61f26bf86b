/*
 * Stand-in for the Easemob demo's applib HXSDKHelper (the app ships a modified copy that is not
 * available here): one helper per process that starts the SDK, remembers the chat account
 * (id, password) and logs it out. The constructor registers the instance.
 */
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

public abstract class HXSDKHelper {
    private static HXSDKHelper me;
    protected Context appContext;
    protected HXSDKModel hxModel;
    private boolean sdkInited;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    public synchronized boolean onInit(Context context) {
        if (sdkInited) {
            return true;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        hxModel = new HXSDKModel(appContext);
        EMChat.getInstance().init(appContext);
        sdkInited = true;
        return true;
    }

    public HXSDKModel getModel() {
        return hxModel;
    }

    public String getHXId() {
        return hxModel == null ? null : hxModel.getHXId();
    }

    public void setHXId(String hxId) {
        if (hxModel != null) {
            hxModel.saveHXId(hxId);
        }
    }

    public String getPassword() {
        return hxModel == null ? null : hxModel.getPassword();
    }

    public void setPassword(String password) {
        if (hxModel != null) {
            hxModel.savePassword(password);
        }
    }

    /** Ends the chat session; the stored password is forgotten. */
    public void logout(EMCallBack callback) {
        setPassword(null);
        EMChatManager.getInstance().logout(callback);
    }

    /** True while a chat account is logged in to the chat server. */
    public boolean isLogined() {
        return EMChatManager.getInstance().isLoggedIn();
    }
}
