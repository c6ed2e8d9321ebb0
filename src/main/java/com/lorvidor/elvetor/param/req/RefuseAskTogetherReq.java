/*
 * Request body with the same four keys as the accept request, built once by the constructor and
 * read only through serialization.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

public class RefuseAskTogetherReq {

    @SerializedName(value = "lodger_uid")
    private long lodger_uid;

    @SerializedName(value = "lodger_udid")
    private String lodger_udid;

    /**
     * An int, so it is sent as a JSON number rather than a boolean.
     */
    @SerializedName(value = "is_days_refuse_invite")
    private int is_days_refuse_invite;

    @SerializedName(value = "room_name")
    private String room_name;

    public RefuseAskTogetherReq(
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
