/*
 * Response holding a single int giftMsgId, which reads as 0 when its key is absent.
 */
package com.zalretor.gift.network.entity;

public class SendGiftResp {


    //礼物消息ID
    private int giftMsgId;

    public int getGiftMsgId() {
        return giftMsgId;
    }

    public void setGiftMsgId(int giftMsgId) {
        this.giftMsgId = giftMsgId;
    }
}
