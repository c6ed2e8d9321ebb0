/*
 * Forwards the outcome of MessageCenter.loadMessages to the activity: a result goes to the success
 * handler with its has-more flag, and a failure goes to the failure handler without its error
 * text.
 */
package com.baidu.haokan.newhaokan.view.im.activity;

import com.baidu.haokan.newhaokan.logic.message2.MessageCenter;

public class MessageLikeActivity$4 implements MessageCenter.Callback2 {
    public final MessageLikeActivity this$0;

    public MessageLikeActivity$4(MessageLikeActivity this$0) {
        this.this$0 = this$0;
    }

    public void onResult(boolean hasMore) {
        this.this$0.onGetMsgLikeInfoSuccess(hasMore);
    }

    public void onFailure(String error) {
        this.this$0.onGetMsgLikeInfoFailed();
    }
}
