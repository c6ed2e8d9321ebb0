// Stand-in for the maker's sign-in SDK (sapi2): how sign-ins are shared between apps.
package com.baidu.sapi2.utils.enums;

public enum LoginShareStrategy {
    DISABLED,
    SILENT,
    CHOICE
}
