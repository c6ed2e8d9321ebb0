// Stand-in for the maker's sign-in SDK (sapi2): the result of the portrait upload (the new
// portrait's address on success).
package com.baidu.sapi2.result;

public class SetPortraitResult extends SapiResult {
    public String portrait;
}
