// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatuser;

/** A chat partner's profile. */
public class ChatUser {
    private final long uk;
    private final long buid;
    private String userName;
    private String iconUrl;
    private String userDetail = "";
    private String vipId = "";
    private int black;

    public ChatUser(long uk, long buid, String userName, String iconUrl) {
        this.uk = uk;
        this.buid = buid;
        this.userName = userName;
        this.iconUrl = iconUrl;
    }

    public long getUk() { return uk; }
    public long getBuid() { return buid; }
    public String getUserName() { return userName; }
    public String getIconUrl() { return iconUrl; }
    public String getUserDetail() { return userDetail; }
    public void setUserDetail(String detail) { userDetail = detail; }
    public String getVipId() { return vipId; }
    public void setVipId(String vipId) { this.vipId = vipId; }
    public int getBlack() { return black; }
    public void setBlack(int black) { this.black = black; }
}
