package com.baidu.message.im.callback;

/**
 * Result of ImProvider.queryUserInfo: the notice groups (a List of List of NoticeMessage) on
 * success, else the error text.
 */
public interface NoticeCallback<T> {
    void onSuccess(T data);

    void onFailed(String error);
}
