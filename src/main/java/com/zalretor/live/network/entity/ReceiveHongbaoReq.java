/*
 * Pairs an activity id with an int type, both set through the constructor.
 */
package com.zalretor.live.network.entity;

public class ReceiveHongbaoReq {

    private long activity_id;
    private int type;
    public ReceiveHongbaoReq(long activity_id, int type) {
        this.activity_id = activity_id;
        this.type = type;
    }

}
