/*
 * Carries a group id, and setGroupId returns this, so creating the event and setting the id chain
 * in one expression.
 */
package com.lorvidor.elvetor.eventbus;

public class GroupDismissEvent {
    private String groupId;

    public GroupDismissEvent setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }
}
