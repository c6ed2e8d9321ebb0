/*
 * Holds a user's level number, current and required experience, and a PrivilegeBean; Rank,
 * SelfRank and UserLeveResponse each carry one.
 */
package com.zalretor.live.network.entity.user;

/**
 * 等级对象
 */
public class LevelBean {

    /**
     * 等级
     */
    private int val;

    /**
     * 当前经验
     */
    private int cur_experience;

    /**
     * 升级所需经验
     */
    private int up_experience;

    /**
     * 特权对象
     */
    private PrivilegeBean privilege;

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }

    public int getCur_experience() {
        return cur_experience;
    }

    public void setCur_experience(int cur_experience) {
        this.cur_experience = cur_experience;
    }

    /**
     * Nothing here keeps cur_experience below up_experience or computes progress toward the next
     * level, so any such figure is left to the caller.
     */
    public int getUp_experience() {
        return up_experience;
    }

    public void setUp_experience(int up_experience) {
        this.up_experience = up_experience;
    }

    public PrivilegeBean getPrivilege() {
        return privilege;
    }

    public void setPrivilege(PrivilegeBean privilege) {
        this.privilege = privilege;
    }
}
