// Stand-in for the maker's sign-in SDK (sapi2): what the account-binding page binds.
package com.baidu.sapi2.utils.enums;

public enum BindWidgetAction {
    BIND_MOBILE
}
