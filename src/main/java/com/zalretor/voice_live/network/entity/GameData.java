/*
 * Holds one game result for display: the player's name, icon and uid, plus the game type, the
 * result and a resource id. Both buildData factories fill every field except resId, which stays 0
 * until setResId is called. All setters return this for chaining.
 */
package com.zalretor.voice_live.network.entity;

public class GameData {

    private String name;
    private String icon;
    private int type;
    private int result;
    private long uid;
    private int resId;

    public int getResult() {
        return result;
    }

    public GameData setResult(int result) {
        this.result = result;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public GameData setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public String getName() {
        return name;
    }

    public GameData setName(String name) {
        this.name = name;
        return this;
    }

    public int getType() {
        return type;
    }

    public GameData setType(int type) {
        this.type = type;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public GameData setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public int getResId() {
        return resId;
    }

    public GameData setResId(int resId) {
        this.resId = resId;
        return this;
    }

    /**
     * Reads the player from data.getUser(), so the PlainData must carry a non-null user or this
     * throws NullPointerException.
     */
    public static GameData buildData(PlainData data) {
        return new GameData()
                .setResult(data.getResult())
                .setUid(data.getUser().getUid())
                .setIcon(data.getUser().getIcon())
                .setName(data.getUser().getNickname())
                .setType(data.getGame_type());
    }

    /**
     * Gives the same result as the PlainData form, for callers that already hold the values
     * separately.
     */
    public static GameData buildData(int result, long uid, String icon, String name, int type) {
        return new GameData()
                .setResult(result)
                .setUid(uid)
                .setIcon(icon)
                .setName(name)
                .setType(type);
    }
}
