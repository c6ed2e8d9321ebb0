// Stand-in for the maker's sign-in SDK (sapi2): the callback of the sign-in web page.
package com.baidu.sapi2.shell.listener;

public abstract class AuthorizationListener {
    public abstract void onSuccess();

    public abstract void onFailed(int code, String msg);
}
