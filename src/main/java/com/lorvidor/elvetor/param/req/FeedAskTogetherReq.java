/*
 * Request body carrying a room owner's uid and udid, set once by the constructor and sent under
 * the keys room_owner_uid and room_owner_udid.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

public class FeedAskTogetherReq {

    @SerializedName(value="room_owner_uid")
    private long room_owner_uid;

    @SerializedName(value="room_owner_udid")
    private String room_owner_udid;

    public FeedAskTogetherReq(long room_owner_uid, String room_owner_udid) {
        this.room_owner_uid = room_owner_uid;
        this.room_owner_udid = room_owner_udid;
    }
}
