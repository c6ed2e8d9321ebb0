package com.baidu.haokan.external.saveflow;

/**
 * The China Telecom network's open id for the data-saving plan. The carrier's gateway answers only
 * inside its mobile network, which this build never reaches: the request ends without an answer
 * (onFinish alone), and the stored plan state stays as it was.
 */
public class OpenIdClient {

    public static void requestOpenId(ResponseCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
