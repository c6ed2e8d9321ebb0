/*
 * Wraps a NoticeCallback so SubscribeModel can deliver notice results to it: the nested lists of
 * NoticeMessage on success, or the failure message. Both are passed through unchanged.
 * MessageCenterBridge.queryUserInfo creates one per request, and a null callback turns both events
 * into no-ops.
 */
package com.baidu.haokan.newhaokan.view.my.uiutils;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.message.im.model.NoticeMessage;
import com.baidu.message.im.callback.NoticeCallback;

import java.util.List;

public class NoticeAdapter implements SubscribeModel.SubscribeCallback<List<List<NoticeMessage>>> {

    private NoticeCallback noticeCallback;

    public NoticeAdapter(NoticeCallback callback) {
        this.noticeCallback = callback;
    }

    @Override
    public void onSuccess(List<List<NoticeMessage>> noticeData) {
        if (noticeCallback != null) {
            noticeCallback.onSuccess(noticeData);
        }
    }

    @Override
    public void onFailed(String message) {
        if (noticeCallback != null) {
            noticeCallback.onFailed(message);
        }
    }
}
