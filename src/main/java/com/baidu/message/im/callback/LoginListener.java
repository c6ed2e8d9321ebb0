package com.baidu.message.im.callback;

/**
 * Result of ImProvider.openMessageCenter's login: onSuccess once signed in, onCancel otherwise.
 */
public interface LoginListener {
    void onSuccess();

    void onCancel();
}
