/*
 * Callback receiving a parsed SaveFlowResponse, plus a separate finish signal that carries no
 * data.
 */
package com.baidu.haokan.external.saveflow;

public interface ResponseCallback {
    void onResponse(SaveFlowResponse response);
    void onFinish();
}
