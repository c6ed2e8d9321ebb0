// Stands in for the GDT ad SDK (com.qq.e), an ad service that is not rebuilt; called members only.
package com.qq.e.comm.util;

public class AdError {
    private String errorCode;
    private Object errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }
}
