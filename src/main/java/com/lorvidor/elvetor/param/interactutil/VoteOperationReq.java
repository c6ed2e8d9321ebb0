package com.lorvidor.elvetor.param.interactutil;

public class VoteOperationReq {
    public VoteOperationReq(int arg0, long arg1, String arg2, String arg3) {
    }
}
