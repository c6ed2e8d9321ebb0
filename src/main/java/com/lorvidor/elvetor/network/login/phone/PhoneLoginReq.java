package com.lorvidor.elvetor.network.login.phone;

public class PhoneLoginReq {
    public PhoneLoginReq(String arg0, String arg1, String arg2) {
    }
}
