package com.lorvidor.elvetor.network.msg;

public class MsgReq {
    public MsgReq(int arg0) {
    }
}
