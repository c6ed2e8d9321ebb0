/*
 * Request body for a room sync, written by Gson under the annotated keys. It sends a list of vid
 * strings alongside a single vid, and every value is fixed by the constructor.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedRoomOwnerSyncReq {

    @SerializedName(value = "room_name")
    private String room_name;

    @SerializedName(value = "lodger_uid")
    private long lodger_uid;

    @SerializedName(value = "lodger_udid")
    private String lodger_udid;

    @SerializedName(value = "vid")
    private String vid;

    @SerializedName(value = "gesture")
    private int gesture;

    @SerializedName(value = "is_first_load")
    private boolean is_first_load;

    @SerializedName(value = "vids")
    private List<String>vids;
    /**
     * Parameter order differs from field order: is_first_load comes fifth and gesture sixth, so
     * callers must pass the boolean before the int.
     */
    public FeedRoomOwnerSyncReq(String room_name, long lodger_uid, String lodger_udid, String vid,boolean is_first_load,int gesture,List<String>vids) {
        this.room_name = room_name;
        this.lodger_uid = lodger_uid;
        this.lodger_udid = lodger_udid;
        this.vid = vid;
        this.gesture = gesture;
        this.is_first_load = is_first_load;
        this.vids = vids;
    }

    /**
     * Prints only the size of vids, not its items, and omits room_name; vids must be non-null here
     * because size() is called on it.
     */
    @Override
    public String toString() {
        return "FeedRoomOwnerSyncReq{" +
                "lodger_uid='" + lodger_uid + '\'' +
                ", is_first_load ='" + is_first_load  + '\'' +
                ", lodger_udid='" + lodger_udid + '\'' +
                ", vid='" + vid + '\'' +
                ", gesture='" + gesture + '\'' +
                ", vids='" + vids.size() + '\'' +
                '}';
    }
}
