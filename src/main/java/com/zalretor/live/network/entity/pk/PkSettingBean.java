/*
 * Holds a PK switch value, switch_ctl, set in the constructor and read back through its getter.
 */
package com.zalretor.live.network.entity.pk;

/**
 * pk设置
 */
public class PkSettingBean {

    /**
     * switch_ctl : 1
     */

    private int switch_ctl;

    public PkSettingBean(int switch_ctl) {
        this.switch_ctl = switch_ctl;
    }

    public int getSwitch_ctl() {
        return switch_ctl;
    }
}
