// Stand-in for the maker's sign-in SDK (sapi2): the base of every result, a code and a message.
package com.baidu.sapi2.result;

public class SapiResult {
    public static final int ERROR_CODE_NETWORK_UNAVAILABLE = -201;
    public static final int ERROR_CODE_PROCESSED_END = -301;
    public static final int RESULT_CODE_SUCCESS = 0;

    private int resultCode = -202;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
