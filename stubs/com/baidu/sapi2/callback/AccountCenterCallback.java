// Stand-in for the maker's sign-in SDK (sapi2): the callback of the account center page.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.AccountCenterResult;

public abstract class AccountCenterCallback {
    public void onBdussChange() {
    }

    public abstract void onFinish(AccountCenterResult result);

    public void onSocialBind(String socialBindParams) {
    }
}
