// Stand-in for the maker's sign-in SDK (sapi2): the user info of a signed-in account. This
// install's accounts have no mobile number bound, so secureMobile stays empty.
package com.baidu.sapi2.result;

public class GetUserInfoResult extends SapiResult {
    public String uid;
    public String username;
    public String displayname;
    public String portrait;
    public String secureMobile = "";
}
