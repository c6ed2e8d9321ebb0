/*
 * Response of the PK permission check, giving uid, pk_right and refuse_type.
 */
package com.zalretor.live.network.entity.pk;

/**
 * pk权限检查-响应
 */
public class PkCheckRsp {

    /**
     * pk_right : 1
     * refuse_type : 0
     */

    long uid;
    int pk_right; // 是否有PK权限 1-有 0-没有
    int refuse_type; // 1:没有权限 2:未到PK开放时间

    public long getUid() {
        return uid;
    }

    public int getPk_right() {
        return pk_right;
    }

    public int getRefuse_type() {
        return refuse_type;
    }

    /**
     * Turns refuse_type into a message: code 2 gives "未到PK开放时间", code 1 gives the no-permission
     * text, and any other value, including 0, gives an empty string.
     */
    public String getRefuseString() {
        switch (refuse_type) {
            case 1:
                return "没有权限";
            case 2:
                return "未到PK开放时间";
        }
        return "";
    }
}
