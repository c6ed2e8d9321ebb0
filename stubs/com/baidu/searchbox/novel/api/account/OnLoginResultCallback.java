// Stand-in for the maker's novel reader SDK (com.baidu.searchbox.novel), which no registry serves: the
// result of a host sign-in (0 signed in, other values not).
package com.baidu.searchbox.novel.api.account;

public interface OnLoginResultCallback {
    void onResult(int code);
}
