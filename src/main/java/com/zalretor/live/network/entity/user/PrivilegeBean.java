/*
 * Lists the perks attached to a level: a title, an entry danmu text, where that danmu appears and
 * which entry effect plays. LevelBean carries one of these.
 */
package com.zalretor.live.network.entity.user;

/**
 * 特权对象
 */
public class PrivilegeBean {

    /**
     * 头衔
     */
    private String title;

    /**
     * 弹幕
     */
    private String enter_danmu;

    /**
     * 弹幕位置
     */
    private int danmu_location_type;

    /**
     * 进场效果
     */
    private int enter_effect;

    public String getEnter_danmu() {
        return enter_danmu;
    }

    public void setEnter_danmu(String enter_danmu) {
        this.enter_danmu = enter_danmu;
    }

    /**
     * Location type and entry effect are int codes; nothing shown maps them to positions or
     * effects.
     */
    public int getDanmu_location_type() {
        return danmu_location_type;
    }

    public void setDanmu_location_type(int danmu_location_type) {
        this.danmu_location_type = danmu_location_type;
    }

    public int getEnter_effect() {
        return enter_effect;
    }

    public void setEnter_effect(int enter_effect) {
        this.enter_effect = enter_effect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
