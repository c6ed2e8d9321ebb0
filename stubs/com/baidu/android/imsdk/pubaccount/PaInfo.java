// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.pubaccount;

/** A public account (the senders of notices). */
public class PaInfo {
    private long paId;
    private String nickName = "";
    private String avatar = "";
    private String description = "";
    private String vipId = "";
    private int subtype;
    private int subsetType;
    private boolean acceptPush = true;

    public PaInfo() {
    }

    public PaInfo(long paId, String nickName, String avatar) {
        this.paId = paId;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public long getPaId() { return paId; }
    public void setPaId(long paId) { this.paId = paId; }
    public String getNickName() { return nickName; }
    public void setNickName(String name) { nickName = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getDescription() { return description; }
    public void setDescription(String d) { description = d; }
    public String getVipId() { return vipId; }
    public void setVipId(String vipId) { this.vipId = vipId; }
    public int getSubtype() { return subtype; }
    public void setSubtype(int subtype) { this.subtype = subtype; }
    public int getSubsetType() { return subsetType; }
    public void setSubsetType(int t) { subsetType = t; }
    public boolean isAcceptPush() { return acceptPush; }
    public void setAcceptPush(boolean accept) { acceptPush = accept; }
}
