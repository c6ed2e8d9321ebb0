package com.baidu.haokan.net.api;

/**
 * What a request reports to. The request layer tells the kinds apart (JsonListener,
 * com.baidu.haokan.net.AsyncCallback, ResultCallback) by type.
 */
public interface BaseCallback {
}
