package com.lorvidor.elvetor.network.user;

public class ChangeNickReq {
    public ChangeNickReq(String arg0, String arg1) {
    }
}
