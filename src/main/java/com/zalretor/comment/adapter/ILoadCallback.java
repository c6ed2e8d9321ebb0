/*
 * Callback through which a page load reports success or failure.
 */
package com.zalretor.comment.adapter;

/**
 *  内容加载完毕的回调
 */
public interface ILoadCallback {
    void onSuccess();
    void onFailure();
}
