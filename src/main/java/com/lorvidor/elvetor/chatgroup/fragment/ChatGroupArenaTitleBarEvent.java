/*
 * Carries one SingArenaInfo, given at construction and replaceable through a setter that returns
 * this for chaining; neither the constructor nor the setter copies the value or checks it for
 * null.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;

public class ChatGroupArenaTitleBarEvent {

    private SingArenaInfo singArenaInfo;


    public ChatGroupArenaTitleBarEvent(SingArenaInfo singArenaInfo) {
        this.singArenaInfo = singArenaInfo;
    }

    public SingArenaInfo getSingArenaInfo() {
        return singArenaInfo;
    }

    public ChatGroupArenaTitleBarEvent setSingArenaInfo(SingArenaInfo singArenaInfo) {
        this.singArenaInfo = singArenaInfo;
        return this;
    }
}
