/*
 * Request made of room, show and gift ids with a num and a combo_finish int. All are set by the
 * constructor and none has a getter.
 */
package com.zalretor.gift.network.entity;

public class GiftThresholdReq {

    private long room_id;
    private long show_id;
    private long gift_id;
    private int num;
    private int combo_finish;

    public GiftThresholdReq(long room_id, long show_id, long gift_id, int num, int combo_finish) {
        this.room_id = room_id;
        this.show_id = show_id;
        this.gift_id = gift_id;
        this.num = num;
        this.combo_finish = combo_finish;
    }

}
