package com.lorvidor.elvetor.eventbus;

public class GroupDismissEvent {
    private String groupId;

    public Object setGroupId(String arg0) {
        return null;
    }

    public String getGroupId() {
        return groupId;
    }
}
