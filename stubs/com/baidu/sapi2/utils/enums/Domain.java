// Stand-in for the maker's sign-in SDK (sapi2): the server environments.
package com.baidu.sapi2.utils.enums;

public enum Domain {
    DOMAIN_ONLINE,
    DOMAIN_RD,
    DOMAIN_QA
}
