/*
 * Privilege data nested in LevelBean: enter_danmu and title as strings, and danmu_location_type
 * and enter_effect as ints. None of the values is checked; the ints read as 0 when absent.
 */
package com.zalretor.gift.network.entity;

public class PrivilegeBean {

    private String enter_danmu;
    private int danmu_location_type;
    private int enter_effect;
    private String title;

    public String getEnter_danmu() {
        return enter_danmu;
    }

    public void setEnter_danmu(String enter_danmu) {
        this.enter_danmu = enter_danmu;
    }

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
