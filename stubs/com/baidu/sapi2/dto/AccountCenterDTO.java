// Stand-in for the maker's sign-in SDK (sapi2): what the account center page is opened with.
package com.baidu.sapi2.dto;

import java.util.ArrayList;
import java.util.List;

public class AccountCenterDTO {
    public static final String REFER_ACCOUNT_CENTER = "account_center";
    public static final String HIDE_PERSONAL_DATA = "hide_personal_data";

    public String refer;
    public String bduss;
    public List<String> paramsList = new ArrayList<>();
    public boolean logoutAfterBdussInvalid = true;
    public boolean handleLogin = true;
}
