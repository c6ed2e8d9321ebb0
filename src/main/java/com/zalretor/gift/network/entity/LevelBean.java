/*
 * Level data with val, cur_experience and up_experience as ints, plus a PrivilegeBean read from
 * the privilege key. That nested object stays null when the key is absent. Getters and setters are
 * plain.
 */
package com.zalretor.gift.network.entity;

public class LevelBean {
    private int val;
    private int cur_experience;
    private int up_experience;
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
