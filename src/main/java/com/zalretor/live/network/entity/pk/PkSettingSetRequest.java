/*
 * Request body that changes one PK setting: the setting is named by setting_name, and
 * setting_value holds its new int value.
 */
package com.zalretor.live.network.entity.pk;

public class PkSettingSetRequest {

    /**
     * setting_name : 是否开启允许在线用户PK
     * setting_value : 1
     */

    private long uid;
    private String setting_name;
    private int setting_value;

    public PkSettingSetRequest(long uid, String setting_name, int setting_value) {
        this.uid = uid;
        this.setting_name = setting_name;
        this.setting_value = setting_value;
    }
}
