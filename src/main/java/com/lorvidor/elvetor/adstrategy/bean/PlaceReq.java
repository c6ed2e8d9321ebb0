/*
 * Builds a request body that is filled at construction time with the caller's permission value,
 * the device's Android release string and a special mode read from ActivityHelper.
 */
package com.lorvidor.elvetor.adstrategy.bean;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.commonlib.ActivityHelper;

public class PlaceReq {
    private final int GROUP_ID_DEBUG = 1;
    private final int GROUP_ID_RELEASE = 2;
    @SerializedName(value = "os_permission")
    private int os_permission;
    @SerializedName(value = "os_version")
    private String os_version;
    @SerializedName(value = "group_id")
    private int group_id;
    @SerializedName(value = "special_mode")
    private int special_mode;

    public PlaceReq(int os_permission) {
        this.os_permission = os_permission;
        // Build.VERSION.RELEASE is the user-visible version string, such as 13, not the API level.
        this.os_version = Build.VERSION.RELEASE;
        // The constructor sets the group to the release value, 2; setGroup_id can change it
        // afterwards.
        this.group_id = GROUP_ID_RELEASE;
        this.special_mode = ActivityHelper.getSpecialMode();
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }
}
