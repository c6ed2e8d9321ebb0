package com.lorvidor.elvetor.user.model;

public class FlowerData2 {
    private boolean number;

    public boolean getNumber() {
        return number;
    }

    public static class RedPacketInfo2 {
    }
}
