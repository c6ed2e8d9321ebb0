package com.baidu.message.im.callback;

/**
 * Result of ImManager.queryMessages (a follow or subscribe request): success, else the error text.
 */
public interface MessageQueryCallback {
    void onSuccess();

    void onFailed(String error);
}
