package com.lorvidor.elvetor.param.log.interaction;

public class ActShareClickLog {
    public ActShareClickLog(int arg0, boolean arg1) {
    }
}
