/* Stand-in for the Easemob chat SDK (not available here): id and name of a group, passed between screens. */
package com.easemob.chat;

import java.io.Serializable;

public class EMGroupInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String groupId;
    private final String groupName;

    public EMGroupInfo(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
