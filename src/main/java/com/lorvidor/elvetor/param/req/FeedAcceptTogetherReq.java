/*
 * Request body that Gson writes with the snake_case keys from each annotation. All four values are
 * fixed by the constructor, and the class has no accessors.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

public class FeedAcceptTogetherReq {

    @SerializedName(value = "lodger_uid")
    private long lodger_uid;

    @SerializedName(value = "lodger_udid")
    private String lodger_udid;

    /**
     * An int rather than a boolean, so it is sent as a JSON number.
     */
    @SerializedName(value = "is_days_refuse_invite")
    private int is_days_refuse_invite;

    @SerializedName(value = "room_name")
    private String room_name;

    public FeedAcceptTogetherReq(
            long lodger_uid,
            String lodger_udid,
            int is_days_refuse_invite,
            String room_name) {
        this.lodger_uid = lodger_uid;
        this.lodger_udid = lodger_udid;
        this.is_days_refuse_invite = is_days_refuse_invite;
        this.room_name = room_name;
    }
}
