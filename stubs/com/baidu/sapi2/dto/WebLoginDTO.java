// Stand-in for the maker's sign-in SDK (sapi2): what a sign-in asks for.
package com.baidu.sapi2.dto;

import java.util.ArrayList;
import java.util.List;

public class WebLoginDTO {
    public static final String EXTRA_LOGIN_WITH_SMS = "extra_login_with_sms";
    public static final String EXTRA_LOGIN_WITH_USERNAME = "extra_login_with_username";

    public String loginType;
    public String preSetUserName;
    public List<String> extraParams = new ArrayList<>();
}
