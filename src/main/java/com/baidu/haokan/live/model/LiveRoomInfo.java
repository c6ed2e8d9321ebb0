/*
 * Plain data holder for a live room; only cover is initialized, to an empty string, so the other
 * string fields start as null.
 */
package com.baidu.haokan.live.model;

public class LiveRoomInfo {
    public String roomId;
    public String liveId;
    public String name;
    public String cover;
    public String title;
    public int verifyStatus;
    public String liveGameType;
    public int liveCategory;
    public String liveFrom;
    public int liveStatus;
    public String liveScheme;
    public int mixLiveType;

    public LiveRoomInfo() {
        cover = "";
    }
}
