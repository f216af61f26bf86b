/* Stand-in for the Easemob chat SDK (not available here): group calls of the logged-in account, answered by EMChatServer. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        return EMChatServer.getGroup(groupId);
    }

    /** The groups the logged-in account belongs to. */
    public List<EMGroupInfo> getGroupsFromServer() throws EaseMobException {
        EMChatServer.checkNetwork();
        return EMChatServer.getGroupsOf(EMChatManager.getInstance().currentUserOrThrow());
    }

    /** Asks the owner of a members-only group to let the logged-in account in. */
    public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
        EMChatServer.join(groupId, EMChatManager.getInstance().currentUserOrThrow(), true);
    }

    public void joinGroup(String groupId) throws EaseMobException {
        EMChatServer.join(groupId, EMChatManager.getInstance().currentUserOrThrow(), false);
    }
}
