package com.lorvidor.elvetor.network.bar;

public class BarReq {
    public BarReq(int arg0, int arg1, String arg2) {
    }
}
