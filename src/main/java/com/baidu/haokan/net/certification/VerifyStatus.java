/*
 * Holds one verification outcome: mBehavior moves from 0 to 1 through setSuccess, or to 2 through
 * setException, which also stores the exception.
 */
package com.baidu.haokan.net.certification;

public class VerifyStatus {
    // 0: 初始状态, 1: 成功, 2: 失败
    public int mBehavior;
    public Exception failure;

    public VerifyStatus() {
        mBehavior = 0;
        failure = null;
    }

    public void setException(Exception e) {
        mBehavior = 2;
        failure = e;
    }

    public void setSuccess() {
        mBehavior = 1;
    }

    public int getBehavior() {
        return mBehavior;
    }

    public Exception getException() {
        return failure;
    }
}
