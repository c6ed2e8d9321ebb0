/*
 * Carries the data for one gift-sending request: the target user ids, room, show, gift, count and
 * price. The constructor sets all of these, but it does not set `token`.
 */
package com.zalretor.voice_live.network.entity;

public class VoiceSendGiftRequest {
    private String token;
    /**
     * Ids of the users who receive the gift. The array reference is stored as passed in.
     */
    private long[] t_uids;
    private long room_id; // 房间ID
    private long show_id;
    private long gift_id; // 礼物ID
    private int count;
    private long price;   // 金额

    public VoiceSendGiftRequest(long[] t_uids, long room_id, long show_id, long gift_id, int count, long price) {
        this.t_uids = t_uids;
        this.room_id = room_id;
        this.show_id = show_id;
        this.gift_id = gift_id;
        this.count = count;
        this.price = price;
    }
}
