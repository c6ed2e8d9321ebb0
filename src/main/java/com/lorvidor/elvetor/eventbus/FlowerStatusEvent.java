package com.lorvidor.elvetor.eventbus;

import com.lorvidor.elvetor.network.user.ActivityStateResp;

public class FlowerStatusEvent {
    private int status;
    private ActivityStateResp.RedPacketBean redPacket;
    private int flowerNumber;

    public FlowerStatusEvent(int arg0) {
    }

    public int getStatus() {
        return status;
    }

    public ActivityStateResp.RedPacketBean getRedPacket() {
        return redPacket;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }
}
