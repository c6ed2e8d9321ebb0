// Stand-in for the maker's sign-in SDK (sapi2): the outcome of a sign-in.
package com.baidu.sapi2.shell.result;

import com.baidu.sapi2.result.SapiResult;

public class WebAuthResult extends SapiResult {
    public static final int ACCOUNT_TYPE_NORMAL = 1;

    public int accountType = ACCOUNT_TYPE_NORMAL;
}
