/*
 * Pairs a permission type code, OPEN_AUDIO 1 or JOIN_AUTHOR 2, with a position. Its setters return
 * this for chaining.
 */
package com.zalretor.voice_live.network.entity;

public class PermissionType {

    public static final int OPEN_AUDIO = 1;

    public static final int JOIN_AUTHOR = 2;
    private int type;
    private int position;

    public int getType() {
        return type;
    }

    public PermissionType setType(int type) {
        this.type = type;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public PermissionType setPosition(int position) {
        this.position = position;
        return this;
    }
}
