package com.lorvidor.elvetor.network.user;

import android.content.Context;

public class UserInfo {
    private String icon;
    private int is_original;
    private String city;
    private String province;
    private int anti_addiction;
    private Context nickName;

    public String getIcon() {
        return icon;
    }

    public int getIs_original() {
        return is_original;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public int getAnti_addiction() {
        return anti_addiction;
    }

    public Context getNickName() {
        return nickName;
    }
}
