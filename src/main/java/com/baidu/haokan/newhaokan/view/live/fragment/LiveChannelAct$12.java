/*
 * A Runnable wrapper, so that LiveChannelAct.runDelayedTask can be handed to anything that takes a
 * Runnable and run later.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

public class LiveChannelAct$12 implements Runnable {
    public final LiveChannelAct this$0;

    public LiveChannelAct$12(LiveChannelAct liveChannelAct) {
        this.this$0 = liveChannelAct;
    }

    @Override
    public void run() {
        LiveChannelAct.runDelayedTask(this.this$0);
    }
}
