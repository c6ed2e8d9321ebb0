package com.lorvidor.elvetor.user.growth.event;

import com.lorvidor.elvetor.user.model.FlowerData2;

public class FlowerStatusEvent {
    private int status;
    private FlowerData2.RedPacketInfo2 redPacketInfo;
    private int number;

    public FlowerStatusEvent(int arg0) {
    }

    public int getStatus() {
        return status;
    }

    public FlowerData2.RedPacketInfo2 getRedPacketInfo() {
        return redPacketInfo;
    }

    public int getNumber() {
        return number;
    }

    public FlowerStatusEvent(int arg0, String arg1) {
    }
}
