/*
 * Response with two PK setting flags, accept_online and inter_follow, both readable through
 * getters only.
 */
package com.zalretor.live.network.entity.pk;

/**
 * pk设置-响应
 */
public class PkSettingGetRsp {

    /**
     * accept_online : 0
     * inter_follow : 0
     */

    private int accept_online;
    private int inter_follow;

    public int getAccept_online() {
        return accept_online;
    }

    public int getInter_follow() {
        return inter_follow;
    }
}
