package com.lorvidor.elvetor.network.login.phone;

public class CodeReq {
    public CodeReq(String arg0, String arg1, String arg2) {
    }
}
