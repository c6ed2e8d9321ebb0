/*
 * Gson model of the ban-state reply; per its comment, is_banned is 1 when banned and 0 when not.
 */
package com.lorvidor.elvetor.chat.pojo;

import com.google.gson.annotations.SerializedName;

public class BannedMsg {
    /**
     * 0 未禁止
     * 1 禁止
     */
    @SerializedName("is_banned")
    public int is_banned;

    public int getIs_banned() {
        return is_banned;
    }

    public void setIs_banned(int is_banned) {
        this.is_banned = is_banned;
    }
}
