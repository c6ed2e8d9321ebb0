/*
 * Request with t_uid, room_id, show_id, gift_id, count, price, is_combo and time_span, all set by
 * the single constructor. isCombo fills is_combo and comes seventh, after price, so callers must
 * keep that argument order.
 */
package com.zalretor.gift.network.entity;

public class SendGiftRequest {

    private int is_combo;
    //发送目标用户ID
    private long t_uid;
    private long room_id;
    private long show_id;
    //礼物id
    private long gift_id;
    //礼物个数
    private int count;
    //礼物vb价格
    private int price;
    private long time_span;

    public SendGiftRequest(long t_uid, long room_id, long show_id, long gift_id, int count, int price, int isCombo, long time_span) {
        this.t_uid = t_uid;
        this.room_id = room_id;
        this.show_id = show_id;
        this.gift_id = gift_id;
        this.count = count;
        this.price = price;
        this.is_combo = isCombo;
        this.time_span = time_span;
    }

}
