package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.network.login.LoginRsp;

public class JsonParser {
    public static LoginRsp fromJson(String arg0, Class<LoginRsp> arg1) {
        return null;
    }
}
