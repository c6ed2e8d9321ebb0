/*
 * Holds a sex value, plus an optional age group and nickname, as a network request to a given URL.
 * It exposes the values both as Gson-named fields and as a string map built by toMap.
 */
package com.zalretor.login.base;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.lib.pip.req.NetworkReq;

import java.util.HashMap;
import java.util.Map;

public class ChangeSexReq extends NetworkReq {
    @SerializedName("sex")
    private int sex;

    @SerializedName("age_group")
    private int ageGroup;

    @SerializedName("nick_name")
    private String nickName;

    public ChangeSexReq() {}

    /**
     * Shorthand for a sex-only request: ageGroup defaults to 0 and nickName to null.
     */
    public ChangeSexReq(String url, int sex) {
        this(url, sex, 0, null);
    }

    public ChangeSexReq(String url, int sex, int ageGroup, String nickName) {
        super(url);
        this.sex = sex;
        this.ageGroup = ageGroup;
        this.nickName = nickName;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        // Every value becomes a string, so sex 1 and age group 0 are sent as "1" and "0".
        map.put("sex", "" + sex);
        map.put("age_group", String.valueOf(ageGroup));
        // A nickname left at null is stored as a null map value, because HashMap accepts nulls.
        map.put("nick_name", nickName);
        return map;
    }
}
