package com.lorvidor.elvetor.network.msg;

/** DeamonService's message status request, which tells the device's network status (0 to 3). */
public class MsgReq {
    private int status;

    public MsgReq(int status) {
        this.status = status;
    }
}
