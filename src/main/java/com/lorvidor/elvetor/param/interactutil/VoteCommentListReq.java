package com.lorvidor.elvetor.param.interactutil;

public class VoteCommentListReq {
    public VoteCommentListReq(boolean arg0, String arg1, int arg2, String arg3, long arg4) {
    }
}
