/*
 * Follow-state reply mapped by Gson. is_follow, uid and focus_uid are read as Strings, while
 * user_follow_v2 is read as an int.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

/**
 * {"is_follow":"1","uid":"1234567","focus_uid":"7654321"}
 */

public class UserFollowRsp {
    @SerializedName("is_follow") private String isFollow;
    @SerializedName("uid") private String uid;
    @SerializedName("focus_uid") private String focusUid;

    /**
     * Defaults to 0 when user_follow_v2 is absent, while the String fields stay null in that case.
     */
    @SerializedName("user_follow_v2")
    private int userFollowV2;

    public int getUserFollowV2() {
        return userFollowV2;
    }

    public void setUserFollowV2(int userFollowV2) {
        this.userFollowV2 = userFollowV2;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFocusUid() {
        return focusUid;
    }

    public void setFocusUid(String focusUid) {
        this.focusUid = focusUid;
    }
}
