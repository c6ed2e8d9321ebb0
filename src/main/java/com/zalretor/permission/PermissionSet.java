package com.zalretor.permission;

import java.util.ArrayList;
import java.util.List;

/** The permissions of one request, and which of them the user denied. */
public class PermissionSet {
    private ArrayList<PermissionItem> items = new ArrayList<>();

    public void setItems(List<PermissionItem> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public ArrayList<PermissionItem> getItems() {
        return items;
    }

    public String[] getPermissions() {
        String[] permissions = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            permissions[i] = items.get(i).permission;
        }
        return permissions;
    }

    /** Marks each item denied (1) when the denied list names it, else granted (0). */
    public void updateStatus(List<String> denied) {
        for (PermissionItem item : items) {
            item.state = denied != null && denied.contains(item.permission) ? 1 : 0;
        }
    }
}
