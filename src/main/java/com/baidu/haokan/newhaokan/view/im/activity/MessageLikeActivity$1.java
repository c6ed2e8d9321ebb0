/*
 * Delayed task that logs a page resume through resetLogState, then lets later onResume calls send
 * the display log.
 */
package com.baidu.haokan.newhaokan.view.im.activity;

public class MessageLikeActivity$1 implements Runnable {
    public final MessageLikeActivity this$0;

    public MessageLikeActivity$1(MessageLikeActivity this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        this.this$0.resetLogState();
        this.this$0.initUgcBackLogState = true;
    }
}
