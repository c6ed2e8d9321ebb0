/*
 * Lets a held request be resumed (execute) or failed (onError).
 */
package com.baidu.haokan.net.certification;

public interface VerifyCallback {
    void execute();
    void onError(Exception e);
}
