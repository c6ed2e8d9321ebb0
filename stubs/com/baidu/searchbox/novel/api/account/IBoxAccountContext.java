// Stand-in for the maker's novel reader SDK (com.baidu.searchbox.novel), which no registry serves: the
// host's account hooks.
package com.baidu.searchbox.novel.api.account;

import android.content.Context;

public interface IBoxAccountContext {
    void login(Context context, AccountLoginParams params, OnLoginResultCallback callback);

    void logout(AccountLogoutParams params);

    boolean isLogin();

    String getBduss();

    String getUid();
}
