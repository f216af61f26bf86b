/* Stand-in for the Easemob chat SDK (not available here): contact calls of the logged-in account, answered by EMChatServer. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    public static EMContactManager getInstance() {
        return instance;
    }

    /** Sends a friend invitation with a reason; the invitee accepts it, so both become contacts. */
    public void addContact(String username, String reason) throws EaseMobException {
        EMChatServer.invite(EMChatManager.getInstance().currentUserOrThrow(), username, reason);
    }

    /** The contacts of the logged-in account. */
    public List<String> getContactUserNames() throws EaseMobException {
        return EMChatServer.getContacts(EMChatManager.getInstance().currentUserOrThrow());
    }
}
