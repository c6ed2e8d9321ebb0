/*
 * Pull-to-refresh handler: a pull is allowed only when the list view cannot scroll further up, and
 * starting a refresh makes the activity request page type "2".
 */
package com.baidu.haokan.newhaokan.view.im.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MessageLikeActivity$3 implements PtrHandler {
    public final MessageLikeActivity this$0;

    public MessageLikeActivity$3(MessageLikeActivity this$0) {
        this.this$0 = this$0;
    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests the activity's list view instead of the content argument.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.this$0.mListView, header);
    }

    public void onRefreshBegin(PtrFrameLayout frame) {
        this.this$0.getMsgLikeInfo("2");
    }
}
