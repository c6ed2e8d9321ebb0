/*
 * Relays SubscribeModel's subscribe outcome to a MessageQueryCallback, mapping onSuccess and
 * onFailed one to one. MessageCenterBridge.queryMessages creates one per call, and a null callback
 * drops the result.
 */
package com.baidu.haokan.newhaokan.view.my.uiutils;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.message.im.callback.MessageQueryCallback;

public class SubscribeAdapter implements SubscribeModel.SubscribeCallback2 {

    private MessageQueryCallback queryCallback;

    public SubscribeAdapter(MessageQueryCallback callback) {
        this.queryCallback = callback;
    }

    @Override
    public void onSuccess() {
        if (queryCallback != null) {
            queryCallback.onSuccess();
        }
    }

    @Override
    public void onFailed(String message) {
        if (queryCallback != null) {
            queryCallback.onFailed(message);
        }
    }

}
