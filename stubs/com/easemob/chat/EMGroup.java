/* Stand-in for the Easemob chat SDK (not available here): a chat group as the server describes it. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String description;
    private final String owner;
    private final boolean membersOnly;
    final Set<String> members = new LinkedHashSet<String>();

    EMGroup(String groupId, String groupName, String description, String owner, boolean membersOnly) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.membersOnly = membersOnly;
    }

    EMGroup copy() {
        EMGroup g = new EMGroup(groupId, groupName, description, owner, membersOnly);
        g.members.addAll(members);
        return g;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isMembersOnly() {
        return membersOnly;
    }

    public List<String> getMembers() {
        return new ArrayList<String>(members);
    }
}
