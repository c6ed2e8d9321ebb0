package com.zalretor.permission;

/**
 * One runtime permission that a screen asks for, with the string resource that tells the user why.
 * state: 0 granted, 1 denied (set by PermissionSet.updateStatus).
 */
public class PermissionItem {
    public final String permission;
    public final int describeRes;
    public int state;

    public PermissionItem(String permission, int describeRes) {
        this.permission = permission;
        this.describeRes = describeRes;
    }
}
