/*
 * Foreground event; the no-argument constructor keeps isFromCreate false, and the other
 * constructor sets it explicitly.
 */
package com.zalretor.comment.eventbus;

/**
 * 主页回到前台事件
 */
public class MainOnResumeEvent {

    public boolean isFromCreate = false;

    public MainOnResumeEvent(boolean isFromCreate) {
        this.isFromCreate = isFromCreate;
    }

    public MainOnResumeEvent() {
    }
}
