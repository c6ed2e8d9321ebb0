// Stand-in for the maker's sign-in SDK (sapi2): the outcome of the account center page.
package com.baidu.sapi2.result;

public class AccountCenterResult extends SapiResult {
    public static final int ERROR_CODE_NEED_LOGIN = -10001;

    public String preSetUserName;
    public boolean isAccountDestory;
    public boolean isAccountFreeze;
    public boolean loginSucceeded;

    public void loginSuc() {
        loginSucceeded = true;
    }
}
