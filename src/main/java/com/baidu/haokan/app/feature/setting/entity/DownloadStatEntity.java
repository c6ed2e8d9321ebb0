/*
 * Holds download statistics parsed from a JSON string, with the SerializedName annotations binding
 * the snake_case keys to the three int fields that the getters return unchanged.
 */
package com.baidu.haokan.app.feature.setting.entity;

import com.baidu.haokan.net.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class DownloadStatEntity {
    @SerializedName("like_follow_download_cnt")
    public int likeFollowDownloadCnt;

    @SerializedName("like_follow_download_session")
    public int likeFollowDownloadSession;

    @SerializedName("download_type")
    public int downloadType;

    public DownloadStatEntity() {
    }

    public static DownloadStatEntity fromJson(String jsonStr) {
        // The anonymous TypeToken subclass carries the full target type to GsonUtil, and the
        // result is cast back to this class.
        return (DownloadStatEntity) GsonUtil.fromJson(jsonStr, new TypeToken<DownloadStatEntity>() {
        }.getType());
    }

    public int getLikeFollowDownloadCnt() {
        return likeFollowDownloadCnt;
    }

    public int getLikeFollowDownloadSession() {
        return likeFollowDownloadSession;
    }

    public int getDownloadType() {
        return downloadType;
    }
}
