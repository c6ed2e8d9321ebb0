// Stand-in for the maker's novel reader SDK (com.baidu.searchbox.novel), which no registry serves: the
// reader's sign-out request.
package com.baidu.searchbox.novel.api.account;

public class AccountLogoutParams {
}
