// Stand-in for the maker's sign-in SDK (sapi2): the one-key sign-in answer.
package com.baidu.sapi2.result;

public class OneKeyLoginResult extends SapiResult {
    public static final int ONE_KEY_LOGIN_CODE_UNAVAILABLE = -100;

    public boolean enable;
    public String sign;
    public String encryptPhoneNum;
    public String operator;
}
