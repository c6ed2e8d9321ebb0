package com.baidu.haokan.external.share.common.net.http;

/**
 * Hears the body of a finished request, or why it failed, on the main thread.
 */
public abstract class JsonResponseHandler {
    public abstract void onSuccess(String response);

    public void onFailure(Throwable error, String response) {
    }
}
